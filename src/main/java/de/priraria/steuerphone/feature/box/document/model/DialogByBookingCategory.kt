/*
 * Holds a dialog's title, booking category name and path, and makes them Parcelable by hand:
 * writeToParcel writes the three strings in a fixed order and Creator reads them back in that same
 * order.
 */
package de.priraria.steuerphone.feature.box.document.model

import android.os.Parcel
import android.os.Parcelable

data class DialogByBookingCategory(
    val dialogTitle: String,
    val bookingCategoryName: String,
    val dialogPath: String
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match createFromParcel, since a parcel has no field names and swapping
     * two writes would swap the values on read.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(dialogTitle)
        out.writeString(bookingCategoryName)
        out.writeString(dialogPath)
    }

    class Creator : Parcelable.Creator<DialogByBookingCategory> {

        /**
         * Each readString is forced non-null with !!, so a parcel holding a null string throws
         * here.
         */
        override fun createFromParcel(parcel: Parcel): DialogByBookingCategory {
            return DialogByBookingCategory(
                dialogTitle = parcel.readString()!!,
                bookingCategoryName = parcel.readString()!!,
                dialogPath = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<DialogByBookingCategory?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DialogByBookingCategory> = Creator()
    }
}
