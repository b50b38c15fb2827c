/*
 * Reacts to a swipe on a locked tax declaration by showing an info popup instead of deleting it;
 * the popup's neutral button puts the swiped row back.
 */
package de.priraria.steuerphone2020.feature.tax_declaration.overview_list.view

import androidx.recyclerview.widget.RecyclerView

import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.global.extensions.showInfoPopup

class LockedSwipeHandler(
	private val callback: SwipeToDeleteCallback
): (RecyclerView.ViewHolder) -> Unit {

	override fun invoke(viewHolder: RecyclerView.ViewHolder) {
		// The row position is read when the button is pressed, not when the swipe happens.
		callback.fragment.showInfoPopup(
			resIdTitle = R.string.delete_already_opened_popup_title,
			contentText = callback.fragment.getString(R.string.delete_already_opened_popup_text),
			neutralBtnCallBack = {
				//Bring the swiped item back into its normal state
				callback.fragment.resetAdapterForPosition(viewHolder.bindingAdapterPosition)
			}
		)
	}
}
