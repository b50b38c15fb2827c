/*
 * Carries two optional flags and makes them Parcelable by hand: writeToParcel writes each flag as
 * a presence int followed by its value, and CREATOR reads them back in the same order.
 */
package de.priraria.core.network.api.modules.dialog.entities

import android.os.Parcel
import android.os.Parcelable

data class BidirectionalCheck(
    var showCheckBox: Boolean? = null,
    val defaultValue: Boolean? = null,
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<BidirectionalCheck> {
        override fun createFromParcel(parcel: Parcel): BidirectionalCheck {
            // Each field reads its presence int first, and a second int follows only if that was
            // nonzero, so any change to the write order breaks decoding.
            return BidirectionalCheck(
                showCheckBox = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                defaultValue = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
            )
        }

        override fun newArray(size: Int): Array<BidirectionalCheck?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Null writes just 0; true writes 1 then 1; false writes 1 then 0.
        if (showCheckBox == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (showCheckBox!!) 1 else 0)
        }
        if (defaultValue == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (defaultValue) 1 else 0)
        }
    }
}
