package de.priraria.steuerphone.feature.home.viewModel

import `is`.OverviewCase

class UnlockPasswordHandler(
    private val model: TaxDeclarationViewModel,
    private val case: OverviewCase
) : (String) -> Unit {
    /**
     * The entered password goes to the deletion call, not to unlocking.
     */
    override fun invoke(password: String) {
        model.callDeletePasswordProtectedTaxDeclaration(password, case)
    }
}
