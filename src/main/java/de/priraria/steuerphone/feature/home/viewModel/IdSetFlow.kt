/*
 * Maps a flow of nullable purchase statuses to sets of purchased product ids, emitting one set per
 * status and an empty set whenever the status is null.
 */
package de.priraria.steuerphone.feature.home.viewModel

import fh.PurchaseStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class IdSetFlow(private val upstream: Flow<PurchaseStatus?>) : Flow<Set<Int>> {
    override suspend fun collect(collector: FlowCollector<Set<Int>>) {
        upstream.collect { status ->
            collector.emit(status?.purchasedProductIds ?: emptySet())
        }
    }
}
