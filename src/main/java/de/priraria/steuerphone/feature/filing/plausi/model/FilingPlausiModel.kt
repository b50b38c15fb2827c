/*
 * Holds one plausibility group (its type, its validation entries and an optional head title and
 * text) and writes it to an Android Parcel and reads it back. createFromParcel must read the
 * fields in the same order writeToParcel writes them. Each entry is written by
 * FilingPlausiValidationModel's own parcel code.
 */
package de.priraria.steuerphone.feature.filing.plausi.model

import android.os.Parcel
import android.os.Parcelable

data class FilingPlausiModel(
    val type: FilingPlausiType,
    val validations: List<FilingPlausiValidationModel>,
    val isHead: Boolean = false,
    val title: String? = null,
    val text: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(type.name)
        // The entry count is written before the entries so the reader knows how many follow; an
        // empty list writes 0 and reads back as an empty list.
        writeInt(validations.size)
        validations.forEach { validation ->
            validation.writeToParcel(this, flags)
        }
        writeInt(if (isHead) 1 else 0)
        writeString(title)
        writeString(text)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FilingPlausiModel> {
        override fun createFromParcel(parcel: Parcel): FilingPlausiModel = with(parcel) {
            return FilingPlausiModel(
                type = FilingPlausiType.valueOf(readString()!!),
                validations = (0 until readInt()).map {
                    FilingPlausiValidationModel.createFromParcel(parcel)
                },
                isHead = readInt() != 0,
                title = readString(),
                text = readString()
            )
        }

        override fun newArray(size: Int): Array<FilingPlausiModel?> {
            return arrayOfNulls(size)
        }
    }
}
