package de.priraria.steuerphone.feature.home.viewModel

import `is`.OverviewCase
import kotlinx.coroutines.CoroutineScope

class HandleDeclarationErrorJob(
    private val model: TaxDeclarationViewModel,
    private val case: OverviewCase
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Joining ensures error handling starts only after the close job completes.
        model.callCloseTaxDeclaration(case).join()
        model.handleDeclarationError(case)
    }
}
