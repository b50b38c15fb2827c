/*
 * Scopes purchase-state collection to a lifecycle: while the owner is at least at state, a
 * TaxReturnCollectJob collects the flow, and it is cancelled and restarted as the owner leaves and
 * re-enters that state.
 */
package de.priraria.steuerphone.feature.dialogSubpage

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import purchase.PurchaseManager

/**
 * Encapsulate observer logic into a suspend function for
 * repeatOnLifecycle block
 */
class TaxReturnObserver(
    private val owner: LifecycleOwner,
    private val state: Lifecycle.State,
    private val flow: Flow<PurchaseManager.State>,
    private val purchaseManager: PurchaseManager,
    private val fragment: DialogSubPageFragment
) {

    /**
     * Suspends until the owner's lifecycle is destroyed.
     */
    suspend fun observe() {

        owner.lifecycle.repeatOnLifecycle(state) {
            TaxReturnCollectJob(flow, purchaseManager, fragment).collectFlow()
        }

    }

}
