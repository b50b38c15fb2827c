/*
 * Carries a nullable path and a boolean flag across Parcelable boundaries, and writes and reads
 * both fields by hand.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.viewmodel

import android.os.Parcel
import android.os.Parcelable

data class ExpandParagraph(val path: String?, val comingFromAdditionalTopics: Boolean) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ExpandParagraph> {
            override fun createFromParcel(parcel: Parcel) =
                ExpandParagraph(parcel)

            override fun newArray(size: Int) = arrayOfNulls<ExpandParagraph?>(size)
        }
    }

    /**
     * Reads the fields in the same order writeToParcel writes them, string then int, and turns any
     * nonzero int into true.
     */
    private constructor(parcel: Parcel) : this(
        path = parcel.readString(),
        comingFromAdditionalTopics = parcel.readInt() != 0
    )

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(path)
        // Stores the flag as 1 for true and 0 for false, which the nonzero check on read turns
        // back into the same boolean.
        parcel.writeInt(if (comingFromAdditionalTopics) 1 else 0)
    }
}
