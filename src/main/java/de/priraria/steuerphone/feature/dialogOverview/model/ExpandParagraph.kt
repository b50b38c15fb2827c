/*
 * Carries a nullable path and a flag between Android components as a Parcelable, writing the path
 * as a string and the flag as an int.
 */
package de.priraria.steuerphone.feature.dialogOverview.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class ExpandParagraph(val path: String?, val comingFromAdditionalTopics: Boolean) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(path)
            // True is written as 1 and false as 0; createFromParcel treats any non-zero int as
            // true.
            writeInt(if (comingFromAdditionalTopics) 1 else 0)
        }
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<ExpandParagraph> = object : Parcelable.Creator<ExpandParagraph> {
            override fun createFromParcel(parcel: Parcel): ExpandParagraph {
                // Reads the values in the order writeToParcel wrote them: path, then flag.
                return ExpandParagraph(
                    path = parcel.readString(), comingFromAdditionalTopics = parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<ExpandParagraph?> {
                return arrayOfNulls(size)
            }
        }
    }
}
