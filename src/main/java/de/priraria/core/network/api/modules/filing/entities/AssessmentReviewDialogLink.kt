/*
 * Describes a link from a review entry to a dialog, read from JSON and passed between Android
 * components as a Parcelable holding its three strings.
 */
package de.priraria.core.network.api.modules.filing.entities

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AssessmentReviewDialogLink(
    @SerializedName("pfad")
    val contextPath: String? = null,
    @SerializedName("titel")
    val title: String? = null,
    @SerializedName("varname")
    val varname: String? = null,
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Writes contextPath, title and varname in this fixed order, and createFromParcel reads them
     * back in the same order, so both must change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeString(contextPath)
        writeString(title)
        writeString(varname)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AssessmentReviewDialogLink> {
            // Any readString may return null, which the nullable properties accept.
            override fun createFromParcel(parcel: Parcel): AssessmentReviewDialogLink =
                AssessmentReviewDialogLink(
                    contextPath = parcel.readString(),
                    title = parcel.readString(),
                    varname = parcel.readString()
                )

            override fun newArray(size: Int): Array<AssessmentReviewDialogLink?> =
                arrayOfNulls(size)
        }
    }
}
