/*
 * Acts on an unlock-for-deletion result: success moves the row's item to the waste bin, and
 * failure shows the password unlock with a PasswordCheckAction and a ResetAdapterAction.
 */
package de.priraria.steuerphone2020.feature.tax_declaration.overview_list.view

import androidx.lifecycle.Observer

import de.priraria.steuerphone2020.feature.tax_declaration.overview_list.model.UnlockTaxDeclarationForDeletionResult

class UnlockResultObserver(
	val fragment: TaxDeclarationsOverviewFragment
) : Observer<UnlockTaxDeclarationForDeletionResult> {

	override fun onChanged(result: UnlockTaxDeclarationForDeletionResult) {
		val adapterPosition = result.adapterPosition

		// The item is looked up from the list's adapter at the result's position; a missing
		// binding, a different adapter type or no item resets the row and stops.
		val item = (fragment.binding?.taxDeclarationsRecyclerView?.adapter as? TaxDeclarationsOverviewAdapter)
			?.getItem(adapterPosition)
		if (item == null) {
			fragment.resetAdapterForPosition(adapterPosition)
			return
		}

		if (result.isSuccess) {
			fragment.viewModel.moveTaxDeclarationToWasteBin(item)
		} else {
			fragment.showUnlockWithPasswordForDeletion(
				true,
				PasswordCheckAction(
					this,
					item,
					adapterPosition
				),
				ResetAdapterAction(
					this,
					adapterPosition
				)
			)
		}
	}
}
