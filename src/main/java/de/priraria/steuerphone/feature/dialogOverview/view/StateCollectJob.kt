/*
 * Collects the AstStateModel flow and passes each model to a StateModelCollector, which forwards
 * it to the fragment.
 */
package de.priraria.steuerphone.feature.dialogOverview.view

import de.priraria.steuerphone.feature.dialogOverview.model.AstStateModel
import kotlinx.coroutines.flow.Flow

class StateCollectJob(
    private val flow: Flow<AstStateModel>,
    private val fragment: DialogOverviewFragment
) {
    suspend fun collect() {
        flow.collect(StateModelCollector(fragment))
    }
}
