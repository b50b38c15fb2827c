/*
 * Forwards each emitted AstStateModel to the fragment's handleAstState, so all handling of a state
 * is done in the fragment.
 */
package de.priraria.steuerphone.feature.dialogOverview.view

import de.priraria.steuerphone.feature.dialogOverview.model.AstStateModel
import kotlinx.coroutines.flow.FlowCollector

class StateModelCollector(
    private val fragment: DialogOverviewFragment
) : FlowCollector<AstStateModel> {
    override suspend fun emit(value: AstStateModel) {
        fragment.handleAstState(value)
    }
}
