/*
 * Contract for year selection: the onboarding next step, and creating and opening a declaration.
 */
package de.priraria.steuerphone2020.feature.tax_declaration.overview_list.contract

import de.priraria.steuerphone2020.global.model.TaxType

interface ITaxDeclarationYearChooserViewModel {

    fun onNextClickInOnboarding(year: Int)

    /**
     * The tax type defaults to TaxType.EST, so callers may pass only the year.
     */
    fun createAndOpenTaxDeclaration(
        taxType: TaxType = TaxType.EST,
        taxYear: Int
    )
}
