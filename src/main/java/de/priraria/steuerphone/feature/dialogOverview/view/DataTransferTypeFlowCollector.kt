/*
 * Collects a DatenuebernahmeType flow and sends each value through a new DataTransferTypeCollector
 * to the fragment.
 */
package de.priraria.steuerphone.feature.dialogOverview.view

import de.priraria.steuerphone.feature.dialogOverview.model.DatenuebernahmeType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

internal class DataTransferTypeFlowCollector(
    private val flow: Flow<DatenuebernahmeType>,
    private val fragment: DialogOverviewFragment,
) {
    /**
     * Suspends the caller until the flow completes or the calling coroutine is cancelled.
     */
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        flow.collect(DataTransferTypeCollector(fragment))
    }
}
