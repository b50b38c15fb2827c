/*
 * Carries the data for one entry of the dialog overview and lets Android pass it between
 * components as a Parcelable. Serialization is written by hand: writeToParcel emits the fields in
 * a fixed order, and the Parcel constructor, reached through CREATOR.createFromParcel, reads them
 * back in that same order, so the two must always change together.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.view

import android.os.Parcel
import android.os.Parcelable

import de.priraria.steuerphone2020.feature.dialog_overview.model.AbgabeInfoDataModel
import de.priraria.steuerphone2020.feature.dialog_overview.model.EditingState
import de.priraria.steuerphone2020.feature.dialog_overview.model.ServiceDialogGroup
import kotlinx.parcelize.parcelableCreator

data class DialogModel(
    val name: String,
    val dialogPath: String?,
    val parentDialogPath: String?,
    val editingState: EditingState?,
    val overViewType: OverViewType,
    val serviceDialogGroup: ServiceDialogGroup? = null,
    val abgabeInfoData: AbgabeInfoDataModel? = null,
    val userEmail: String?,
    val assessmentModel: DialogAssessmentModel? = null,
    val iconType: String? = null,
    val header: SubPageHeaderModel? = null
) : Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Each optional enum or nested
     * object is preceded by an int flag: nonzero means a value follows, zero means null and
     * nothing follows. For example, with a null editingState the 0 is read and the next string
     * read is already overViewType. name and overViewType are required, and a null read for either
     * throws through the !! operator.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) EditingState.valueOf(parcel.readString()!!) else null,
        OverViewType.valueOf(parcel.readString()!!),
        if (parcel.readInt() != 0) ServiceDialogGroup.valueOf(parcel.readString()!!) else null,
        if (parcel.readInt() != 0) AbgabeInfoDataModel.CREATOR.createFromParcel(parcel) else null,
        parcel.readString(),
        if (parcel.readInt() != 0) parcelableCreator<DialogAssessmentModel>().createFromParcel(parcel) else null,
        parcel.readString(),
        if (parcel.readInt() != 0) parcelableCreator<SubPageHeaderModel>().createFromParcel(parcel) else null
    )

    /**
     * Nullable strings go straight to writeString, while enums are stored by their constant name,
     * so renaming an enum constant makes valueOf throw when parcels written with the old name are
     * read back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(dialogPath)
        parcel.writeString(parentDialogPath)
        if (editingState != null) {
            parcel.writeInt(1)
            parcel.writeString(editingState.name)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(overViewType.name)
        if (serviceDialogGroup != null) {
            parcel.writeInt(1)
            parcel.writeString(serviceDialogGroup.name)
        } else {
            parcel.writeInt(0)
        }
        if (abgabeInfoData != null) {
            parcel.writeInt(1)
            abgabeInfoData.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(userEmail)
        if (assessmentModel != null) {
            parcel.writeInt(1)
            assessmentModel.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(iconType)
        if (header != null) {
            parcel.writeInt(1)
            header.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android uses this to rebuild instances from a parcel; newArray returns an array of nulls of
     * the requested size.
     */
    companion object CREATOR : Parcelable.Creator<DialogModel> {
        override fun createFromParcel(parcel: Parcel): DialogModel {
            return DialogModel(parcel)
        }

        override fun newArray(size: Int): Array<DialogModel?> {
            return arrayOfNulls(size)
        }
    }
}
