/*
 * Restarts check-possible collection whenever the owner's lifecycle reaches the given state. Each
 * restart builds a new CheckPossibleCollectingAction over the same flow, purchase manager and
 * fragment. Collection is cancelled when the lifecycle drops below the state, and invoke suspends
 * until the lifecycle is destroyed.
 */
package de.priraria.steuerphone.feature.dialogInput.view

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import purchase.PurchaseManager

public class CheckPossibleLifecycleCollector public constructor(
    private val lifecycleOwner: LifecycleOwner,
    private val state: Lifecycle.State,
    private val flow: Flow<*>,
    private val purchaseManager: PurchaseManager,
    private val fragment: DialogInputFragment,
) {
    public suspend operator fun invoke() {
        lifecycleOwner.lifecycle.repeatOnLifecycle(state) {
            CheckPossibleCollectingAction(flow, purchaseManager, fragment).invoke()
        }
    }
}
