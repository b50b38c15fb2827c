package de.priraria.steuerphone.feature.dialogSubpage

import kotlinx.coroutines.flow.Flow
import purchase.PurchaseManager

/**
 * Collect flow values in suspend function for
 * repeatOnLifecycle block
 */
class TaxReturnCollectJob(
    private val flow: Flow<PurchaseManager.State>,
    private val purchaseManager: PurchaseManager,
    private val fragment: DialogSubPageFragment
) {

    /**
     * Suspends until the flow completes or the calling coroutine is cancelled.
     */
    suspend fun collectFlow() {

        flow.collect(TaxReturnCollector(purchaseManager, fragment))

    }

}
