/*
 * Collects the given flow and passes each value to the fragment through a PopupEmitter.
 */
package de.priraria.steuerphone.feature.dialogOverview.view

import kotlinx.coroutines.flow.Flow

class PopupCollector(
    private val flow: Flow<Any?>,
    private val fragment: DialogOverviewFragment
) {
    suspend fun collect() {
        flow.collect(PopupEmitter(fragment))
    }
}
