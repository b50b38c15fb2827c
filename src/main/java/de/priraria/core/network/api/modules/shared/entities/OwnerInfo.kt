/*
 * Lets owner details travel through Android Parcels. writeToParcel writes a 0/1 presence flag,
 * then the enum name if there is one, then the three strings, and createFromParcel reads them back
 * in the same order, so the two methods must change together.
 */
package de.priraria.core.network.api.modules.shared.entities

import android.os.Parcel
import android.os.Parcelable

data class OwnerInfo(
    val ownerType: OwnerType?,
    val ownerName: String?,
    val showOwner: String?,
    val icon: String?
) : Parcelable {

    class Creator : Parcelable.Creator<OwnerInfo> {
        override fun createFromParcel(parcel: Parcel) = OwnerInfo(
            if (parcel.readInt() == 0) null else OwnerType.valueOf(parcel.readString()!!),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<OwnerInfo>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OwnerInfo> = Creator()
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (ownerType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(ownerType.name)
        }
        parcel.writeString(ownerName)
        parcel.writeString(showOwner)
        parcel.writeString(icon)
    }
}
