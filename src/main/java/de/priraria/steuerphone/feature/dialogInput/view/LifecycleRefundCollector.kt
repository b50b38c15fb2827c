/*
 * Collects the refund flow only while the owner's lifecycle is at least the given state. Each time
 * the lifecycle returns to that state, collection restarts with a fresh RefundCollectorCoroutine.
 */
package de.priraria.steuerphone.feature.dialogInput.view

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

class LifecycleRefundCollector(
    private val owner: LifecycleOwner,
    private val state: Lifecycle.State,
    private val flow: Flow<Any>,
    private val fragment: DialogInputFragment
) {
    /**
     * Suspends until the lifecycle is destroyed.
     */
    suspend fun collectLifecycle() {
        owner.lifecycle.repeatOnLifecycle(state) {
            with(
                RefundCollectorCoroutine(
                    flow,
                    fragment
                )
            ) { collectRefunds() }
        }
    }
}
