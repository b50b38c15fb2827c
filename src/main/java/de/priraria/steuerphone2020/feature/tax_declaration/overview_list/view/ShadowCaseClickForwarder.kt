package de.priraria.steuerphone2020.feature.tax_declaration.overview_list.view

/**
 * Forwards a click on a shadow case to [shadowCaseClickListener].
 */
class ShadowCaseClickForwarder(
	private val shadowCaseClickListener: (TaxDeclarationModel) -> Unit
): (TaxDeclarationModel) -> Unit {

	/**
	 * Passes the clicked declaration through unchanged, with no filtering.
	 */
	override fun invoke(taxDeclaration: TaxDeclarationModel) {
		shadowCaseClickListener.invoke(taxDeclaration)
	}
}
