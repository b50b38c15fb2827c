package de.priraria.steuerphone2020.feature.dialog_overview.model

import android.os.Parcel
import android.os.Parcelable

import de.priraria.steuerphone2020.feature.filing.preview.repository.DocumentType

/**
 * Data class to keep information about specific [DocumentType] as [isPending] or is filed the same year we have select to file.
 * @param docType type of documenent (ek or ekuv)
 * @param isPending was the document pending (not fully filed)
 * @param forPartner was the document filed for the partner
 */
data class AbgabeInfoDataModel(
    val docType: DocumentType?,
    val forPartner: Boolean?,
    val isPending: Boolean?
) : Parcelable {
    /**
     * Reads fields in the order writeToParcel writes them. Each field starts with a 1/0 presence
     * int, and its value follows only when that int is 1.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) DocumentType.valueOf(parcel.readString()!!) else null,
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null
    ) {
    }

    /**
     * Keep this write order in step with the Parcel constructor, or every later field is misread.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (docType != null) {
            parcel.writeInt(1)
            // The enum is stored by name and restored with valueOf, so renaming a DocumentType
            // constant makes reading older parcels throw.
            parcel.writeString(docType.name)
        } else {
            parcel.writeInt(0)
        }

        if (forPartner != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (forPartner) 1 else 0)
        } else {
            parcel.writeInt(0)
        }

        if (isPending != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isPending) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AbgabeInfoDataModel> {
        override fun createFromParcel(parcel: Parcel): AbgabeInfoDataModel {
            return AbgabeInfoDataModel(parcel)
        }

        override fun newArray(size: Int): Array<AbgabeInfoDataModel?> {
            return arrayOfNulls(size)
        }
    }


}
