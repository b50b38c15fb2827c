package de.priraria.steuerphone.feature.home.viewModel

import `is`.OverviewCase

class UnlockPasswordSubmitHandler(
    private val model: TaxDeclarationViewModel,
    private val case: OverviewCase
) : (String) -> Unit {
    /**
     * Forwards the entered password to unlock the given case.
     */
    override fun invoke(password: String) {
        model.unlockDeclarationWithPassword(password, case)
    }
}
