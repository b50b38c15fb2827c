/*
 * Reacts to purchase state emissions by showing the activity's custom snackbar whenever the
 * purchase manager says it should be shown.
 */
package de.priraria.steuerphone.feature.dialogSubpage

import de.priraria.steuerphone.global.view.MainActivity
import kotlinx.coroutines.flow.FlowCollector
import purchase.PurchaseManager

class TaxReturnCollector(
    private val purchaseManager: PurchaseManager,
    private val fragment: DialogSubPageFragment
): FlowCollector<PurchaseManager.State> {

    override suspend fun emit(value: PurchaseManager.State) {

        if (purchaseManager.shouldShowSnackbar()) {

            (fragment.activity as? MainActivity)?.showCustomSnackbar()

            // Runs after the show attempt, even when the activity is not a MainActivity and
            // nothing appeared.
            purchaseManager.onSnackbarShown()

        }

    }

}
