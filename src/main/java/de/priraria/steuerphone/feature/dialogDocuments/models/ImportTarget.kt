/*
 * Describes where imported document data should go, either a whole dialog (DialogImportTarget) or
 * a single control, optionally a table cell (ControlImportTarget), so it can travel inside a
 * Bundle or Intent. Each subclass writes its fields to the Parcel in a fixed order, and its
 * CREATOR reads them back by position in that same order, so the two sides must always change
 * together.
 */
package de.priraria.steuerphone.feature.dialogDocuments.models

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
sealed class ImportTarget : Parcelable {

    /**
     * Both subclasses write dialogPath first and name second, so these two values always lead
     * their parcel.
     */
    abstract val dialogPath: String?

    abstract val name: String?

    @Keep
    data class ControlImportTarget(
        override val dialogPath: String?,
        override val name: String?,
        val label: String? = null,
        val tableRowIndex: Int,
        val tableColIndex: Int
    ) : ImportTarget() {

        // Zero means the parcel holds no file descriptors.
        override fun describeContents(): Int {
            return 0
        }

        // Field order is dialogPath, name, label, row, column; a null label is written explicitly,
        // so it survives the round trip.
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(dialogPath)
            parcel.writeString(name)
            parcel.writeString(label)
            parcel.writeInt(tableRowIndex)
            parcel.writeInt(tableColIndex)
        }

        // Naming the companion CREATOR gives the outer class the static CREATOR field that Android
        // looks up when unparceling.
        companion object CREATOR : Parcelable.Creator<ControlImportTarget> {
            override fun createFromParcel(parcel: Parcel): ControlImportTarget {
                return ControlImportTarget(
                    parcel.readString(), parcel.readString(), parcel.readString(), parcel.readInt(), parcel.readInt()
                )
            }

            /**
             * Returns a null-filled array of the requested size, as Parcelable.Creator requires.
             */
            override fun newArray(size: Int): Array<ControlImportTarget?> {
                return arrayOfNulls(size)
            }
        }
    }

    @Keep
    data class DialogImportTarget(
        override val dialogPath: String?,
        override val name: String?,
    ) : ImportTarget() {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(dialogPath)
            parcel.writeString(name)
        }

        companion object CREATOR : Parcelable.Creator<DialogImportTarget> {
            override fun createFromParcel(parcel: Parcel): DialogImportTarget {
                // Reads the two strings back in the order writeToParcel wrote them.
                return DialogImportTarget(parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<DialogImportTarget?> {
                return arrayOfNulls(size)
            }
        }
    }
}
