/*
 * Collects a Boolean flow, handing each value to a BooleanDialogCollector bound to the fragment.
 */
package de.priraria.steuerphone.feature.dialogOverview.view

import kotlinx.coroutines.flow.Flow

class BooleanCollectJob(private val flow: Flow<Boolean>, private val fragment: DialogOverviewFragment) {
    suspend fun collect() {
        flow.collect(BooleanDialogCollector(fragment))
    }
}
