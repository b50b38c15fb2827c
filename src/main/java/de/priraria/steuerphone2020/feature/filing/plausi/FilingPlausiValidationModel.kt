/*
 * Describes a single plausibility finding with an optional type, headline, subline and dialog
 * path, and flattens it into a Parcel, including when it is nested inside FilingPlausiModel.
 */
package de.priraria.steuerphone2020.feature.filing.plausi

import android.os.Parcel
import android.os.Parcelable

data class FilingPlausiValidationModel(
    val type: FilingPlausiModel.TYPE?,
    val headline: String?,
    val subline: String?,
    val dialogPath: String?
) : Parcelable {

    /**
     * A leading int flag records whether type was present: 0 means null, and any other value means
     * the enum name string follows. The three strings come next, in the order writeToParcel writes
     * them.
     */
    private constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else FilingPlausiModel.TYPE.valueOf(parcel.readString()!!),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        type?.let {
            parcel.writeInt(1)
            parcel.writeString(type.name)
        } ?: parcel.writeInt(0)
        parcel.writeString(headline)
        parcel.writeString(subline)
        parcel.writeString(dialogPath)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        @Suppress("unused")
        val CREATOR = object : Parcelable.Creator<FilingPlausiValidationModel> {
            override fun createFromParcel(parcel: Parcel): FilingPlausiValidationModel {
                return FilingPlausiValidationModel(parcel)
            }

            override fun newArray(size: Int): Array<FilingPlausiValidationModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
