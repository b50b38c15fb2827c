/*
 * Carries the outcome of sending along with per-person document and representative hints, and
 * writes itself into a Parcel by hand. The Parcel holds no field names, so writeToParcel and
 * Creator.createFromParcel must walk the fields in the same order. Android looks up the
 * companion's CREATOR field to rebuild instances.
 */
package de.priraria.steuerphone.feature.filing.preview.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import de.priraria.steuerphone.filing.disposition.model.DispositionType

@Keep
data class SendABAModel(
    val sendABAState: Pair<SendABAState, String?>,
    val isSpecialAssessment: Boolean,
    val supportingDocumentsRequired: Boolean?,
    val supportingDocumentsRequiredForPartner: Boolean?,
    val hintForRepresentative: String?,
    val hintForRepresentativePartner: String?,
    val residentName: String?,
    val partnerName: String?,
    val dispositionType: DispositionType?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The Pair goes through Java serialization as a whole, keeping the state and its optional
        // text together.
        out.writeSerializable(this.sendABAState)
        out.writeInt(if (this.isSpecialAssessment) 1 else 0)
        // A nullable Boolean is written as a presence flag, then the value. Null writes just 0,
        // false writes 1 then 0, and true writes 1 then 1.
        if (this.supportingDocumentsRequired == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (this.supportingDocumentsRequired) 1 else 0)
        }
        if (this.supportingDocumentsRequiredForPartner == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (this.supportingDocumentsRequiredForPartner) 1 else 0)
        }
        out.writeString(this.hintForRepresentative)
        out.writeString(this.hintForRepresentativePartner)
        out.writeString(this.residentName)
        out.writeString(this.partnerName)
        if (this.dispositionType == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // Stored by constant name, so valueOf throws on read if that name no longer exists.
            out.writeString(this.dispositionType.name)
        }
    }

    class Creator : Parcelable.Creator<SendABAModel> {
        /**
         * Kotlin evaluates arguments left to right, so each flag is read before its value, in
         * write order.
         */
        override fun createFromParcel(parcel: Parcel): SendABAModel {
            return SendABAModel(
                parcel.readSerializable() as Pair<SendABAState, String?>,
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else DispositionType.valueOf(
                    parcel.readString()!!
                )
            )
        }

        override fun newArray(size: Int): Array<SendABAModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SendABAModel> = Creator()
    }
}
