/*
 * Holds the open tax declaration's id, test-session flag, tax year and a creation flag, and
 * carries them between Android components either as a Parcelable or as a string through
 * DynamicGsonParser. The parcel constructor and writeToParcel must handle the fields in the same
 * order, with each Boolean stored as an Int.
 */
package de.priraria.steuerphone2020.global.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.reflect.TypeToken

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DynamicGsonParser

data class TaxDeclarationStateModel(
    var taxDeclarationId: String?,
    var elsterTestSessionActive: Boolean,
    var taxYear: Int,
    var currentlyCreatedTaxDeclaration: Boolean = false
) : Parcelable {

    /**
     * Reads in exactly the order writeToParcel writes: id, test flag, year, creation flag.
     * Changing one side alone shifts every later field. Any nonzero Int reads as true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readInt(),
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(taxDeclarationId)
        parcel.writeInt(if (elsterTestSessionActive) 1 else 0)
        parcel.writeInt(taxYear)
        parcel.writeInt(if (currentlyCreatedTaxDeclaration) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        fun createFromString(
            input: String
        ): TaxDeclarationStateModel {
            val type = TypeToken.get(TaxDeclarationStateModel::class.java)
            // The !! throws a NullPointerException if the parser yields null for the input.
            return DynamicGsonParser<TaxDeclarationStateModel>(type).fromString(input)!!
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<TaxDeclarationStateModel> {
            override fun createFromParcel(parcel: Parcel): TaxDeclarationStateModel {
                return TaxDeclarationStateModel(parcel)
            }

            override fun newArray(size: Int): Array<TaxDeclarationStateModel?> {
                return arrayOfNulls(size)
            }
        }
    }

}
