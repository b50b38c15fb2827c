/*
 * Runs a BooleanCollectJob while the owner's lifecycle is at least state, cancelling it when the
 * lifecycle drops below and starting a fresh one when it returns.
 */
package de.priraria.steuerphone.feature.dialogOverview.view

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

class LifecycleBooleanCollector(
    private val owner: LifecycleOwner,
    private val state: Lifecycle.State,
    private val flow: Flow<Boolean>,
    private val fragment: DialogOverviewFragment
) {
    suspend fun collect() {
        owner.lifecycle.repeatOnLifecycle(state) {
            BooleanCollectJob(flow, fragment).collect()
        }
    }
}
