/*
 * Collects a Unit flow until it completes or is cancelled, so each emission triggers a refresh
 * through ResultCollector.
 */
package de.priraria.steuerphone.feature.dialogOverview.view

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

internal class ResultFlowCollector(
    private val flow: Flow<Unit>,
    private val fragment: DialogOverviewFragment,
) {
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        flow.collect(ResultCollector(fragment))
    }
}
