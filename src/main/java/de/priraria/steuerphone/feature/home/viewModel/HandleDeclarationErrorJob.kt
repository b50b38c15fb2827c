/*
 * Suspending job that closes the item's declaration and waits for that job with join(), so the
 * item is opened as a normal case only after the close has finished.
 */
package de.priraria.steuerphone.feature.home.viewModel

import overview.TaxDeclarationItem
import kotlinx.coroutines.CoroutineScope

class HandleDeclarationErrorJob(
    private val model: TaxDeclarationViewModel,
    private val case: TaxDeclarationItem
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.closeTaxDeclaration(case).join()
        model.openNormalCase(case)
    }
}
