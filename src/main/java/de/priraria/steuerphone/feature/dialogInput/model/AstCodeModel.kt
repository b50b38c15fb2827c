/*
 * Holds three nullable code parts plus an optional error message and can be passed through an
 * Android Parcel. writeToParcel and createFromParcel must use the same field order, because a
 * Parcel stores its values by position, not by name.
 */
package de.priraria.steuerphone.feature.dialogInput.model

import android.os.Parcel
import android.os.Parcelable

data class AstCodeModel(val part1: String?,
                        val part2: String?,
                        val part3: String?,
                        val errorMessage: String?) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeString(part1)
            writeString(part2)
            writeString(part3)
            writeString(errorMessage)
        }
    }

    /**
     * Kotlin exposes this companion as the static CREATOR field that Android looks up by name when
     * reading a Parcelable back from a parcel, so renaming it breaks reading.
     */
    companion object CREATOR : Parcelable.Creator<AstCodeModel> {
        override fun createFromParcel(parcel: Parcel): AstCodeModel {
            return parcel.run {
                AstCodeModel(
                        readString(),
                        readString(),
                        readString(),
                        readString()
                )
            }
        }

        override fun newArray(size: Int): Array<AstCodeModel?> {
            return arrayOfNulls(size)
        }
    }
}
