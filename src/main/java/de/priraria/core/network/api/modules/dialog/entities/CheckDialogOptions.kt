/*
 * Carries four optional flags for a dialog check and passes them through an Android Parcel without
 * losing the difference between null and false. writeToParcel and Creator.createFromParcel must
 * use the same field order and encoding. If either one changes alone, every field after the change
 * is read wrongly.
 */
package de.priraria.core.network.api.modules.dialog.entities

import android.os.Parcel
import android.os.Parcelable

data class CheckDialogOptions(
    val afterQuestionModeComplete: Boolean? = null,
    val allowError: Boolean? = null,
    val allowTip: Boolean? = null,
    val allowGenerated: Boolean? = null
): Parcelable {
    /**
     * No file descriptors or other special objects are written, so 0 is returned.
     */
    override fun describeContents(): Int {
        return 0
    }

    // Each nullable flag is written as a presence marker followed by its value
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (afterQuestionModeComplete == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (afterQuestionModeComplete) 1 else 0)
        }
        if (allowError == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (allowError) 1 else 0)
        }
        if (allowTip == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (allowTip) 1 else 0)
        }
        if (allowGenerated == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (allowGenerated) 1 else 0)
        }
    }

    class Creator : Parcelable.Creator<CheckDialogOptions> {
        /**
         * Reads the four fields in the order writeToParcel writes them. A marker of 0 gives null
         * and uses only one int. Otherwise the next int gives true when it is nonzero. For
         * example, true arrives as 1,1, false as 1,0 and null as 0.
         */
        override fun createFromParcel(parcel: Parcel): CheckDialogOptions {
            return CheckDialogOptions(
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<CheckDialogOptions?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CheckDialogOptions> = Creator()
    }
}
