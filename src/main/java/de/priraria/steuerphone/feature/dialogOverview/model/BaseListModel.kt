/*
 * Base list item that carries only a view type and writes it to a Parcel as the enum's name.
 */
package de.priraria.steuerphone.feature.dialogOverview.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import de.priraria.steuerphone.feature.dialogSubpage.SubPageItem.ViewType

@SuppressLint("ParcelCreator")
open class BaseListModel(open val viewType: ViewType) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Subclasses such as DialogInputListModel write viewType first as well, so a subclass parcel
     * starts with the same string.
     */
    public override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(viewType.name)
    }

    companion object CREATOR : Parcelable.Creator<BaseListModel> {
        override fun createFromParcel(parcel: Parcel): BaseListModel {
            // Builds a plain base instance, never a subclass, and throws if the stored name is
            // missing or unknown to ViewType.
            return BaseListModel(viewType = ViewType.valueOf(parcel.readString()!!))
        }

        override fun newArray(size: Int): Array<BaseListModel?> {
            return arrayOfNulls(size)
        }
    }
}
