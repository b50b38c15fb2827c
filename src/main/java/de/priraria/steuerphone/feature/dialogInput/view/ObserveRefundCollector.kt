/*
 * Collects the flow into a new RefundEmitter each time the owner's lifecycle reaches the given
 * state, so refund values reach the fragment only while it stays at least in that state.
 */
package de.priraria.steuerphone.feature.dialogInput.view

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

internal class ObserveRefundCollector(
    private val owner: LifecycleOwner,
    private val state: Lifecycle.State,
    private val flow: Flow<Any?>,
    private val fragment: DialogInputFragment,
) {
    suspend operator fun invoke() {
        owner.lifecycle.repeatOnLifecycle(
            state,
        ) {
            flow.collect(
                collector =
                    RefundEmitter(fragment),
            )
        }
    }
}
