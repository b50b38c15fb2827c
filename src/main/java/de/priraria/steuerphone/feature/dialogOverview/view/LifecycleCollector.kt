package de.priraria.steuerphone.feature.dialogOverview.view

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

class LifecycleCollector(
    private val owner: LifecycleOwner,
    private val state: Lifecycle.State,
    private val flow: Flow<Any?>,
    private val fragment: DialogOverviewFragment
) {
    // Collects the popup flow only while the owner's lifecycle is at least in the given state.
    suspend fun collect() {
        // Collection is cancelled when the lifecycle drops below the state and restarts when it
        // returns, until the owner is destroyed.
        owner.lifecycle.repeatOnLifecycle(state) {
            PopupCollector(flow, fragment).collect()
        }
    }
}
