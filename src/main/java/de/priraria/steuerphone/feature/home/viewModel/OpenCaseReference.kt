package de.priraria.steuerphone.feature.home.viewModel

import `is`.OverviewCase

/**
 * Function-typed wrapper, so opening a case can be passed as a callback.
 */
class OpenCaseReference(
    private val model: TaxDeclarationViewModel
) : (OverviewCase) -> Unit {
    override fun invoke(case: OverviewCase) {
        model.openCaseWithChecks(case)
    }
}
