package de.priraria.steuerphone.feature.home.viewModel

import `is`.OverviewCase

class PasswordSubmitHandler(
    private val model: TaxDeclarationViewModel,
    private val case: OverviewCase
) : (String) -> Unit {
    /**
     * Receives the entered password and requests deletion of the protected case.
     */
    override fun invoke(password: String) {
        model.callDeletePasswordProtectedTaxDeclaration(password, case)
    }
}
