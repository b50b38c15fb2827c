/*
 * Holds one group of plausibility validations that share a TYPE, marked as head or not, and writes
 * it to a Parcel and back so it can travel in Android bundles. The nested
 * FilingPlausiValidationModel entries are flattened into the same Parcel through their own
 * CREATOR, so the field order on write and on read must match exactly.
 */
package de.priraria.steuerphone2020.feature.filing.plausi

import android.os.Parcel
import android.os.Parcelable

data class FilingPlausiModel(
    val type: TYPE,
    val validations: List<FilingPlausiValidationModel>,
    val isHead: Boolean = false
) : Parcelable {

    enum class TYPE { ERROR, WARNING, IGNORED, GENERATED, HINT }

    /**
     * Reads in the same order writeToParcel writes: type name, list size, each entry, then isHead
     * as 0 or 1. An unknown type name makes valueOf throw.
     */
    private constructor(parcel: Parcel) : this(
        TYPE.valueOf(parcel.readString()!!),
        parcel.let {
            val tmp = mutableListOf<FilingPlausiValidationModel>()
            for (i in 0 until it.readInt())
                tmp.add(FilingPlausiValidationModel.CREATOR.createFromParcel(it))
            tmp
        },
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type.name)
        parcel.let {
            it.writeInt(validations.size)
            for (i in validations)
                i.writeToParcel(parcel, 0)
        }
        parcel.writeInt(if(isHead) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        @Suppress("unused")
        val CREATOR = object : Parcelable.Creator<FilingPlausiModel> {
            override fun createFromParcel(parcel: Parcel): FilingPlausiModel {
                return FilingPlausiModel(parcel)
            }

            override fun newArray(size: Int): Array<FilingPlausiModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
