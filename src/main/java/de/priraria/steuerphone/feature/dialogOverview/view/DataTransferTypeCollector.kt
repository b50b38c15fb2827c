/*
 * Forwards each DatenuebernahmeType emitted by a collected flow to the fragment's
 * showAbrufStoryDialog, one call per value, in the order the values arrive.
 */
package de.priraria.steuerphone.feature.dialogOverview.view

import de.priraria.steuerphone.feature.dialogOverview.model.DatenuebernahmeType
import kotlinx.coroutines.flow.FlowCollector

internal class DataTransferTypeCollector(
    private val fragment: DialogOverviewFragment,
) : FlowCollector<DatenuebernahmeType> {
    override suspend fun emit(value: DatenuebernahmeType) {
        fragment.showAbrufStoryDialog(value)
    }
}
