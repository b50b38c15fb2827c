/*
 * Offers two ways to show message dialogs while the owner's lifecycle is at least state: collect
 * goes through MessageCollectJob, and invoke goes through MessageFlowCollector.
 */
package de.priraria.steuerphone.feature.dialogOverview.view

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/** Collects the flow each time the lifecycle reaches [state]. */
class LifecycleMessageCollector(
    private val owner: LifecycleOwner,
    private val state: Lifecycle.State,
    private val flow: Flow<String>,
    private val fragment: DialogOverviewFragment,
) {
    /**
     * Suspends until the lifecycle is destroyed, starting a new job each time it returns to state.
     */
    suspend fun collect() {
        owner.lifecycle.repeatOnLifecycle(state) {
            MessageCollectJob(flow, fragment).collect()
        }
    }

    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        owner.lifecycle.repeatOnLifecycle(state) {
            MessageFlowCollector(flow, fragment)(this)
        }
    }
}
