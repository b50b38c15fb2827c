/*
 * Collects the given flow until cancelled, with every value going to a CheckPossibleEmitter that
 * shares the purchase manager and fragment.
 */
package de.priraria.steuerphone.feature.dialogInput.view

import kotlinx.coroutines.flow.Flow
import purchase.PurchaseManager

public class CheckPossibleCollectingAction public constructor(
    private val flow: Flow<*>,
    private val purchaseManager: PurchaseManager,
    private val fragment: DialogInputFragment,
) {
    public suspend operator fun invoke() {
        flow.collect(CheckPossibleEmitter(purchaseManager, fragment))
    }
}
