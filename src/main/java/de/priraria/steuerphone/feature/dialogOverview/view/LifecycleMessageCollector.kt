package de.priraria.steuerphone.feature.dialogOverview.view

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

class LifecycleMessageCollector(
    private val owner: LifecycleOwner,
    private val state: Lifecycle.State,
    private val flow: Flow<String>,
    private val fragment: DialogOverviewFragment,
) {
    /**
     * Suspends until the lifecycle is destroyed. Message collection is cancelled below state and
     * restarted on reaching it.
     */
    suspend fun collect() {
        owner.lifecycle.repeatOnLifecycle(state) {
            MessageCollectJob(flow, fragment).collect()
        }
    }
}
