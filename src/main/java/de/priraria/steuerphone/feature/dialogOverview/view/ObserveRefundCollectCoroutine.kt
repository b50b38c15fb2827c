/*
 * Collects every refund pair into a RefundCollector for the fragment, suspending until the flow
 * ends or is cancelled.
 */
package de.priraria.steuerphone.feature.dialogOverview.view

import de.priraria.steuerphone.feature.dialogInput.model.TaxValueModel
import kotlinx.coroutines.flow.Flow

internal suspend fun observeRefundCollect(flow: Flow<Pair<String, TaxValueModel>>, fragment: DialogOverviewFragment) {
    flow.collect(RefundCollector(fragment))
}
