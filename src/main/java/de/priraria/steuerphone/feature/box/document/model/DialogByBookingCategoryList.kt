/*
 * Wraps a list of DialogByBookingCategory so it can pass through a Parcel, and maps API responses
 * into single entries. The list goes out as a count followed by each entry's own three strings,
 * and Creator reads the count first, then rebuilds that many entries through
 * DialogByBookingCategory.CREATOR.
 */
package de.priraria.steuerphone.feature.box.document.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import de.priraria.api.endpoints.editor.entities.DialogByBookingCategoryResponse

@Keep
data class DialogByBookingCategoryList(
    val dialogByBookingCategories: List<DialogByBookingCategory>
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            // The size prefix tells createFromParcel how many entries to read back; an empty list
            // writes only 0.
            writeInt(dialogByBookingCategories.size)
            dialogByBookingCategories.forEach { it.writeToParcel(out, flags) }
        }
    }

    class Creator : Parcelable.Creator<DialogByBookingCategoryList> {
        override fun createFromParcel(parcel: Parcel): DialogByBookingCategoryList {
            val size = parcel.readInt()
            return DialogByBookingCategoryList(
                dialogByBookingCategories = ArrayList<DialogByBookingCategory>(size).apply {
                    repeat(size) {
                        add(DialogByBookingCategory.CREATOR.createFromParcel(parcel))
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<DialogByBookingCategoryList?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DialogByBookingCategoryList> = Creator()
    }
}

/**
 * Uses the first breadcrumb's name as the category name, and yields an empty string when there is
 * no first breadcrumb.
 */
fun DialogByBookingCategoryResponse.mapToDialogByBookingCategory() =
    DialogByBookingCategory(
        dialogTitle = dialogTitle,
        bookingCategoryName = breadcrumbs.firstOrNull()?.breadcrumbItemName.orEmpty(),
        dialogPath = dialogPath
    )
