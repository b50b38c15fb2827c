/*
 * Holds a saved reference to a dialog by path, title and note, and lets Android pass it between
 * components as a Parcel.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

import android.os.Parcel
import android.os.Parcelable

data class Bookmark(val dialogPath: String, val dialogTitle: String, val note: String) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.dialogPath)
        parcel.writeString(this.dialogTitle)
        parcel.writeString(this.note)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Bookmark> = object : Parcelable.Creator<Bookmark> {
            // Reads the three strings back in the order writeToParcel wrote them, so swapping
            // either order would mix up the fields; a null read throws.
            override fun createFromParcel(parcel: Parcel): Bookmark {
                return Bookmark(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<Bookmark?> {
                return arrayOfNulls(size)
            }
        }
    }
}
