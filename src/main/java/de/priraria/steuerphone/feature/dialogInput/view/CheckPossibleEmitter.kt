/*
 * Uses each emission from a flow as a trigger to show the main activity's custom snackbar, if the
 * purchase manager allows it.
 */
package de.priraria.steuerphone.feature.dialogInput.view

import kotlinx.coroutines.flow.FlowCollector
import purchase.PurchaseManager

public class CheckPossibleEmitter public constructor(
    private val purchaseManager: PurchaseManager,
    private val fragment: DialogInputFragment,
) : FlowCollector<Any?> {
    /**
     * The emitted value itself is ignored and only the arrival of an emission matters.
     */
    public override suspend fun emit(value: Any?) {
        if (purchaseManager.shouldShowSnackbar()) {
            val activity = fragment.mainActivity
            activity?.showCustomSnackbar()
            // This runs even when mainActivity is null and no snackbar was actually displayed.
            purchaseManager.onSnackbarShown()
        }
    }
}
