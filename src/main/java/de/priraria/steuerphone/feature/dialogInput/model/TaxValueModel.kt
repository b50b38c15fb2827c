package de.priraria.steuerphone.feature.dialogInput.model

import android.os.Parcel
import android.os.Parcelable

/**
 * @param oldValue alter Wert
 * @param newValue neuer Wert
 * @param show Objekt ein/ausblenden
 * @param taxYear Steuerjahr
 */
data class TaxValueModel(
    val oldValue: Double?,
    val newValue: Double,
    val show: Boolean,
    val taxYear: String
) : Parcelable {

    companion object {

        /**
         * Default Werte
         */

        val Default =
            TaxValueModel(
                oldValue = null,
                newValue = 0.0,
                show = false,
                taxYear = "2022"
            )

        @JvmField
        val CREATOR: Parcelable.Creator<TaxValueModel> =
            object : Parcelable.Creator<TaxValueModel> {
                // Reads fields in exactly the order writeToParcel writes them: presence flag,
                // oldValue only when the flag is nonzero, newValue, show, taxYear. Changing either
                // side alone shifts every later read.
                override fun createFromParcel(input: Parcel): TaxValueModel =
                    TaxValueModel(
                        if (input.readInt() == 0) null else input.readDouble(),
                        input.readDouble(),
                        input.readInt() != 0,
                        input.readString()!!
                    )

                override fun newArray(size: Int): Array<TaxValueModel?> =
                    arrayOfNulls(size)
            }
    }

    override fun describeContents(): Int {

        /**
         * Brauchen wir hier nicht, aber ohne diese Methode kommt ein Fehler :-(
         */
        return 0
    }

    override fun writeToParcel(output: Parcel, flags: Int) {

        /**
         * null + Double geht nicht -> also extra Int Wert mit speichern
         * bei 0 lesen wir null aus, bei 1 lesen wir den Double Wert
         */
        if (oldValue == null) {
            output.writeInt(0)
        } else {
            output.writeInt(1)
            output.writeDouble(oldValue)
        }
        output.writeDouble(newValue)
        // Stored as an int; any nonzero value reads back as true.
        output.writeInt(if (show) 1 else 0)
        // Written non-null; createFromParcel throws if this string reads back as null.
        output.writeString(taxYear)
    }
}
