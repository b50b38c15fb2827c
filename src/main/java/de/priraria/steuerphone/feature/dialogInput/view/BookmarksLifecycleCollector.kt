/*
 * Ties bookmark collection to a lifecycle. Each time the owner's lifecycle reaches the given
 * state, a fresh BookmarksCollectingAction starts collecting the flow. That collection is
 * cancelled when the lifecycle falls below the state.
 */
package de.priraria.steuerphone.feature.dialogInput.view

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

class BookmarksLifecycleCollector public constructor(
    private val lifecycleOwner: LifecycleOwner,
    private val state: Lifecycle.State,
    private val flow: Flow<*>,
    private val fragment: DialogInputFragment,
) {
    public suspend operator fun invoke() {
        // Suspends the caller until the lifecycle is destroyed, restarting the inner block on
        // every re-entry into the state.
        lifecycleOwner.lifecycle.repeatOnLifecycle(state) {
            BookmarksCollectingAction(flow, fragment).invoke()
        }
    }
}
