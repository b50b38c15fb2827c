package de.priraria.steuerphone2020.feature.dialog_overview.model

import android.os.Parcel
import android.os.Parcelable

import de.priraria.steuerphone2020.feature.dialog_overview.view.AstCodePopupFragment
import kotlinx.parcelize.parcelableCreator

/**
 * @param taxIdentificationNr IdNr
 * @param name familyname
 * @param previousAstCodeModel backup of data to restore in case of an error (input data)
 * @param astState AstState
 * @param guideTitle Title
 * @param guideText guide text
 * @param hintText hint for the error case (fix)
 * @param dialogPath Path to descibe were the show dialog
 */
data class AstStateModel(
    val astState: AstState,
    val guideTitle: String? = null,
    val guideText: String? = null,
    val hintText: String? = null,
    val taxIdentificationNr: String? = null,
    val name: String? = null,
    val previousAstCodeModel: AstCodePopupFragment.AstCodeModel? = null,
    val dialogPath: String? = null
) : Parcelable {
    /**
     * The fields must be read in exactly the order writeToParcel writes them. astState is never
     * null, so it is read with !! and valueOf.
     */
    constructor(parcel: Parcel) : this(
        AstState.valueOf(parcel.readString()!!),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcelableCreator<AstCodePopupFragment.AstCodeModel>().createFromParcel(parcel) else null,
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(astState.name)
        parcel.writeString(guideTitle)
        parcel.writeString(guideText)
        parcel.writeString(hintText)
        parcel.writeString(taxIdentificationNr)
        parcel.writeString(name)

        parcel.let {
            // A 1/0 flag comes before the nested model so the constructor knows whether to call
            // its CREATOR. The nested model writes inline into the same parcel, so its own read
            // must consume exactly what it wrote, or dialogPath is misread.
            previousAstCodeModel?.let { data ->
                it.writeInt(1)
                data.writeToParcel(parcel, 0)
            } ?: run { it.writeInt(0) }
        }

        // Written after the nested model and read last in the constructor; keep both at the end
        // together.
        parcel.writeString(dialogPath)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AstStateModel> {
        override fun createFromParcel(parcel: Parcel): AstStateModel {
            return AstStateModel(parcel)
        }

        override fun newArray(size: Int): Array<AstStateModel?> {
            return arrayOfNulls(size)
        }
    }
}
