/*
 * List entry for a dialog input item that carries its paths, editing state, overview type,
 * optional header and two flags. It overrides the base parcel writing with its own field order,
 * and its CREATOR reads the fields back in exactly that order. The base CREATOR would rebuild only
 * a BaseListModel, so this class needs its own.
 */
package de.priraria.steuerphone.feature.dialogOverview.model

import kotlinx.parcelize.parcelableCreator
import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import de.priraria.core.network.api.modules.shared.entities.EditingState
import de.priraria.steuerphone.feature.dialogSubpage.SubPageItem.ViewType

@SuppressLint("ParcelCreator")
class DialogInputListModel(override val viewType: ViewType = ViewType.DIALOG_INPUT_ITEM,
                           val name: String,
                           val dialogPath: String?,
                           val parentDialogPath: String?,
                           val editingState: EditingState?,
                           val overViewType: OverViewType,
                           val iconType: String? = null,
                           val header: SubPageHeaderModel? = null,
                           val containsNewThemes: Boolean,
                           val hasBookmark: Boolean): BaseListModel(viewType = viewType) {

    /**
     * Order: viewType, name, paths, editingState, overViewType, iconType, header marker and
     * header, then two flag ints; createFromParcel must match it step for step.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(viewType.name)
        parcel.writeString(name)
        parcel.writeString(dialogPath)
        parcel.writeString(parentDialogPath)
        // writeParcelable stores the class with the value, and reading it back uses this class's
        // class loader.
        parcel.writeParcelable(editingState, flags)
        parcel.writeString(overViewType.name)
        parcel.writeString(iconType)
        // Writes the header's fields inline after a 0/1 marker, so reading it needs a creator for
        // SubPageHeaderModel rather than readParcelable.
        if (header == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            header.writeToParcel(parcel, flags)
        }
        // Booleans go in as ints; reading treats any nonzero value as true, so 1 becomes true and
        // 0 false.
        parcel.writeInt(if (containsNewThemes) 1 else 0)
        parcel.writeInt(if (hasBookmark) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<DialogInputListModel> {
        override fun createFromParcel(parcel: Parcel): DialogInputListModel {
            // name and overViewType are required, so the `!!` and valueOf throw if the parcel
            // holds null or an unknown enum name there.
            return DialogInputListModel(viewType = ViewType.valueOf(parcel.readString()!!),
                                        name = parcel.readString()!!, dialogPath = parcel.readString(), parentDialogPath = parcel.readString(),
                                        editingState = parcel.readParcelable<EditingState>(DialogInputListModel::class.java.classLoader),
                                        overViewType = OverViewType.valueOf(parcel.readString()!!),
                                        iconType = parcel.readString(), header = if (parcel.readInt() == 0) null else
                                            parcelableCreator<SubPageHeaderModel>().createFromParcel(parcel),
                                        containsNewThemes = parcel.readInt() != 0,
                                        hasBookmark = parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<DialogInputListModel?> {
            return arrayOfNulls(size)
        }
    }
}
