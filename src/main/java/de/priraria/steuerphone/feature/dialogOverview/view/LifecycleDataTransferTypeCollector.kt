/*
 * Ties collection of a DatenuebernahmeType flow to the owner's lifecycle, so values reach the
 * fragment only while the lifecycle is at least the given state.
 */
package de.priraria.steuerphone.feature.dialogOverview.view

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import de.priraria.steuerphone.feature.dialogOverview.model.DatenuebernahmeType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/** Collects the flow each time the lifecycle reaches [state]. */
internal class LifecycleDataTransferTypeCollector(
    private val lifecycleOwner: LifecycleOwner,
    private val state: Lifecycle.State,
    private val flow: Flow<DatenuebernahmeType>,
    private val fragment: DialogOverviewFragment,
) {
    /**
     * repeatOnLifecycle suspends the caller until the lifecycle is destroyed, cancels the block
     * whenever the lifecycle drops below the state, and runs the block again when it returns.
     */
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        lifecycleOwner.lifecycle.repeatOnLifecycle(state) {
            // Each restart builds a new DataTransferTypeFlowCollector and subscribes to the flow
            // again in the scope of that active period.
            DataTransferTypeFlowCollector(flow, fragment)(this)
        }
    }
}
