package de.priraria.steuerphone.feature.home.viewModel

import `is`.OverviewCase

/**
 * Function-typed wrapper that forwards a case to the model's delete path.
 */
class DeleteCaseReference(
    private val model: TaxDeclarationViewModel
) : (OverviewCase) -> Unit {
    override fun invoke(case: OverviewCase) {
        model.deleteCase(case)
    }
}
