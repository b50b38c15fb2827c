/*
 * Treats each Unit emission as a signal and calls the fragment's dialogOverviewViewModel.refresh
 * with true.
 */
package de.priraria.steuerphone.feature.dialogOverview.view

import kotlinx.coroutines.flow.FlowCollector

internal class ResultCollector(
    private val fragment: DialogOverviewFragment,
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        fragment.dialogOverviewViewModel.refresh(true)
    }
}
