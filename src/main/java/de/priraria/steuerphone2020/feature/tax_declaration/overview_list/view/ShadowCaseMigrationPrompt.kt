/*
 * Builds the migration question for a shadow case and shows it, with a MigrateTaxDeclarationAction
 * on the confirm button.
 */
package de.priraria.steuerphone2020.feature.tax_declaration.overview_list.view

import de.priraria.steuerphone2020.R

/**
 * Asks the user whether a tax declaration should be migrated from the previous year.
 */
class ShadowCaseMigrationPrompt(
	val fragment: TaxDeclarationsOverviewFragment
): (TaxDeclarationModel) -> Unit {

	override fun invoke(taxDeclaration: TaxDeclarationModel) {
		// The message gets the previous and the current year, so taxYear 2021 gives 2020 and 2021;
		// a null taxYear passes null for both.
		fragment.showSimpleInfoPopup(
			fragment.getString(R.string.dialog_migrate_old_tax_declaration_msg,
				taxDeclaration.taxYear?.minus(1), taxDeclaration.taxYear),
			fragment.getString(R.string.dialog_migrate_old_tax_declaration_title, taxDeclaration.taxYear),
			R.string.dialog_migrate_old_tax_declaration_btn_positive,
			R.string.dialog_migrate_old_tax_declaration_btn_negative,
			MigrateTaxDeclarationAction(this, taxDeclaration)
		)
	}

}
