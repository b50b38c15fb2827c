/*
 * Handles a swipe on a shadow case with a popup that offers to hide it or cancel; cancel resets
 * the swiped row.
 */
package de.priraria.steuerphone2020.feature.tax_declaration.overview_list.view

import androidx.recyclerview.widget.RecyclerView

import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.global.extensions.showInfoPopup

class ShadowCaseSwipeHandler(
	private val callback: SwipeToDeleteCallback
): (RecyclerView.ViewHolder) -> Unit {

	override fun invoke(viewHolder: RecyclerView.ViewHolder) {
		// On hide, the item is looked up at the row's current position; if the adapter or the item
		// is missing, or the item has no tax year, nothing is done.
		callback.fragment.showInfoPopup(
			resIdTitle = R.string.hide_shadow_case_popup_title,
			contentText = callback.fragment.getString(R.string.hide_shadow_case_popup_text),
			null,
			resIdNeutralButton = R.string.hide,
			resIdNegativeButton = R.string.dialog_delete_button_cancel,
			neutralBtnCallBack = {
				val item = (callback.adapter?.getItem(viewHolder.bindingAdapterPosition) ?: return@showInfoPopup)
				if (item.taxYear == null) return@showInfoPopup
				callback.fragment.viewModel.hideMigrationVisibility(item)
			},
			negativeBtnCallBack = {
				//Bring the swiped item back into its normal state
				callback.fragment.resetAdapterForPosition(viewHolder.bindingAdapterPosition)
			}
		)
	}
}
