/*
 * Takes the entered password and sends it, with the server year, declaration id and row position,
 * to the view model's password check.
 */
package de.priraria.steuerphone2020.feature.tax_declaration.overview_list.view

import de.priraria.steuerphone2020.global.server_settings.taxYearToServerYear

class PasswordCheckAction(
	private val observer: UnlockResultObserver,
	private val item: TaxDeclarationModel,
	private val adapterPosition: Int
): (String) -> Unit {

	override fun invoke(password: String) {
		// Without a tax year there is no server year to check against, so the row is reset
		// instead.
		if (item.taxYear != null) {
			observer.fragment.viewModel.checkTaxDeclarationPassword(
				item.taxYear.taxYearToServerYear(),
				password,
				item.taxDeclarationId,
				adapterPosition
			)
		} else {
			//Just in case taxYear is null
			observer.fragment.resetAdapterForPosition(adapterPosition)
		}
	}
}
