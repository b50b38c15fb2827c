/*
 * Describes a header row with a view type that defaults to HEADER_ITEM and three nullable strings,
 * and parcels all four as strings.
 */
package de.priraria.steuerphone.feature.dialogOverview.model

import android.os.Parcel
import android.os.Parcelable

import de.priraria.steuerphone.feature.dialogSubpage.SubPageItem.ViewType

open class HeaderListModel(
    override val viewType: ViewType = ViewType.HEADER_ITEM,
    val title: String?,
    val text: String?,
    val icon: String?
) : BaseListModel(viewType) {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The enum is stored by its name. On read, valueOf throws if the name matches no ViewType
        // constant, and the non-null assertion throws if the string is null.
        parcel.writeString(viewType.name)
        parcel.writeString(title)
        parcel.writeString(text)
        parcel.writeString(icon)
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<HeaderListModel> = object : Parcelable.Creator<HeaderListModel> {
            override fun createFromParcel(parcel: Parcel): HeaderListModel {
                // The order must mirror writeToParcel: view type, title, text, icon. Swapping the
                // order on one side alone shifts every later value.
                return HeaderListModel(
                    viewType = ViewType.valueOf(parcel.readString()!!),
                    title = parcel.readString(),
                    text = parcel.readString(),
                    icon = parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<HeaderListModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
