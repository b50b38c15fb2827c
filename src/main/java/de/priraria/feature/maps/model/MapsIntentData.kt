/*
 * Carries maps screen state between Android components as a Parcelable. writeToParcel writes the
 * fields in a fixed order, and the private constructor, reached through CREATOR, reads them back
 * in that same order. Any field added or reordered must change on both sides together, or every
 * later read gets the wrong value.
 */
package de.priraria.feature.maps.model

import android.os.Parcel
import android.os.Parcelable
import de.priraria.core.network.api.modules.dialog.entities.BidirectionalCheck
import de.priraria.core.network.api.modules.dialog.entities.MapsModel

data class MapsIntentData(
    var hasAcceptedGooglePrivacy: Boolean = false,
    var mapsModel: MapsModel,
    var bidirectionalCheck: BidirectionalCheck?,
    var mapsFactor: Double,
    var rowIndex: Int?,
    var tableName: String?
) : Parcelable {
    private constructor(parcel: Parcel) : this(
        parcel.readInt() != 0,
        parcel.readParcelable(MapsIntentData::class.java.classLoader)!!,
        parcel.readParcelable(MapsIntentData::class.java.classLoader),
        parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Booleans are written as 1 or 0, since reading compares the int against zero.
        parcel.writeInt(if (hasAcceptedGooglePrivacy) 1 else 0)
        parcel.writeParcelable(mapsModel, flags)
        parcel.writeParcelable(bidirectionalCheck, flags)
        parcel.writeDouble(mapsFactor)
        // Presence flag followed by the value when rowIndex is set
        val rowIndex = this.rowIndex
        // The local copy lets the compiler smart-cast the mutable property after this null check.
        if (rowIndex == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(rowIndex)
        }
        parcel.writeString(tableName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MapsIntentData> {
        override fun createFromParcel(parcel: Parcel): MapsIntentData {
            return MapsIntentData(parcel)
        }

        override fun newArray(size: Int): Array<MapsIntentData?> {
            return arrayOfNulls(size)
        }
    }
}
