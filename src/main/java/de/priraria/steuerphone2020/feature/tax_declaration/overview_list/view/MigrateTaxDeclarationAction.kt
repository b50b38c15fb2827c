/*
 * Confirm action of the migration prompt: passes the declaration to the view model for migration.
 */
package de.priraria.steuerphone2020.feature.tax_declaration.overview_list.view

class MigrateTaxDeclarationAction(
	private val prompt: ShadowCaseMigrationPrompt,
	private val taxDeclaration: TaxDeclarationModel
): () -> Unit {

	override fun invoke() {
		prompt.fragment.viewModel.migrateTaxDeclarationFromPreviousYear(taxDeclaration)
	}
}
