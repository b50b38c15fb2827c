/*
 * Holds one state plus optional texts and a previous code model, and copies all of it into a
 * Parcel and back. writeToParcel and CREATOR must keep the same field order: seven strings, a
 * presence flag with the nested model, then dialogPath. Changing the order in one of them without
 * the other shifts every later read.
 */
package de.priraria.steuerphone.feature.dialogOverview.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import de.priraria.steuerphone.feature.dialogInput.model.AstCodeModel

@SuppressLint("ParcelCreator")
data class AstStateModel(val astState: AstState, val guideTitle: String? = null, val guideText: String? = null,
                         val astDescription: String? = null, val hintText: String? = null, val taxIdentificationNr: String? = null,
                         val name: String? = null, val previousAstCodeModel: AstCodeModel? = null, val dialogPath: String? = null): Parcelable {

    /**
     * Non-null only when both guide strings are set; a title with no text gives null, not a
     * half-filled pair.
     */
    val titleAndText: Pair<String, String>?
        get() = if (this.guideTitle != null && this.guideText != null) {
            this.guideTitle to this.guideText
        } else null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The enum goes in by name, so createFromParcel's valueOf fails if a constant is renamed
        // between writing and reading.
        parcel.writeString(astState.name)
        parcel.writeString(guideTitle)
        parcel.writeString(guideText)
        parcel.writeString(astDescription)
        parcel.writeString(hintText)
        parcel.writeString(taxIdentificationNr)
        parcel.writeString(name)
        // A 0 or 1 marker tells createFromParcel whether the nested model's fields follow; without
        // it a null model could not be told apart from a present one.
        if (previousAstCodeModel == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            previousAstCodeModel.writeToParcel(parcel, flags)
        }
        parcel.writeString(dialogPath)
    }

    companion object CREATOR : Parcelable.Creator<AstStateModel> {
        override fun createFromParcel(parcel: Parcel): AstStateModel {
            // Reads in write order; the `!!` assumes a state name was always written, and the
            // marker decides whether AstCodeModel.CREATOR consumes the nested fields.
            return AstStateModel(AstState.valueOf(parcel.readString()!!), parcel.readString(), parcel.readString(),parcel.readString(),
                                 parcel.readString(), parcel.readString(), parcel.readString(), if (parcel.readInt() == 0) null else
                                     AstCodeModel.CREATOR.createFromParcel(parcel), parcel.readString())
        }

        override fun newArray(size: Int): Array<AstStateModel?> {
            return arrayOfNulls(size)
        }
    }
}
