/*
 * Passes each AstStateModel from the flow to the fragment through StateCollectJob, collecting only
 * while the owner's lifecycle is at least state.
 */
package de.priraria.steuerphone.feature.dialogOverview.view

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import de.priraria.steuerphone.feature.dialogOverview.model.AstStateModel
import kotlinx.coroutines.flow.Flow

class LifecycleStateCollector(
    private val owner: LifecycleOwner,
    private val state: Lifecycle.State,
    private val flow: Flow<AstStateModel>,
    private val fragment: DialogOverviewFragment
) {
    suspend fun collect() {
        // Returns only once the lifecycle is destroyed or the calling coroutine is cancelled.
        owner.lifecycle.repeatOnLifecycle(state) {
            StateCollectJob(flow, fragment).collect()
        }
    }
}
