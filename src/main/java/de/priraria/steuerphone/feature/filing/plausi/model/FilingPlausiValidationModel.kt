/*
 * Holds a single validation entry: an optional type, a headline, a subline and a dialog path. It
 * writes these fields to a Parcel and reads them back in the same order.
 */
package de.priraria.steuerphone.feature.filing.plausi.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class FilingPlausiValidationModel(
    val type: FilingPlausiType?,
    val headline: String?,
    val subline: String?,
    val dialogPath: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        // A marker int comes before the type so that a null type can be written: 0 means no name
        // follows, and 1 means the enum name follows.
        if (type == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeString(type.name)
        }
        writeString(headline)
        writeString(subline)
        writeString(dialogPath)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FilingPlausiValidationModel> {
        override fun createFromParcel(parcel: Parcel): FilingPlausiValidationModel = with(parcel) {
            return FilingPlausiValidationModel(
                type = when (readInt()) {
                    0 -> null
                    else -> FilingPlausiType.valueOf(readString()!!)
                },
                headline = readString(),
                subline = readString(),
                dialogPath = readString()
            )
        }

        override fun newArray(size: Int): Array<FilingPlausiValidationModel?> {
            return arrayOfNulls(size)
        }
    }
}
