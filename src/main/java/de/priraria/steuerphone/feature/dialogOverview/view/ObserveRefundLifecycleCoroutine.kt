/*
 * Restarts refund collection each time the owner enters the given state and cancels it when that
 * state is left, so with STARTED, pairs are only handled while the owner is started. The call
 * suspends until the lifecycle is destroyed.
 */
package de.priraria.steuerphone.feature.dialogOverview.view

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import de.priraria.steuerphone.feature.dialogInput.model.TaxValueModel
import kotlinx.coroutines.flow.Flow

/**
 * Lifecycle-aware Wrapper für RefundCollector.
 */
internal suspend fun observeRefund(
    owner: LifecycleOwner,
    state: Lifecycle.State,
    flow: Flow<Pair<String, TaxValueModel>>,
    fragment: DialogOverviewFragment,
) {
    owner.lifecycle.repeatOnLifecycle(state) {
        observeRefundCollect(flow, fragment)
    }
}
