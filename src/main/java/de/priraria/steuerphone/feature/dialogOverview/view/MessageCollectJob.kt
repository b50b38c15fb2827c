/*
 * Collects a String flow, showing each string through a MessageDialogCollector bound to the
 * fragment.
 */
package de.priraria.steuerphone.feature.dialogOverview.view

import kotlinx.coroutines.flow.Flow

class MessageCollectJob(private val flow: Flow<String>, private val fragment: DialogOverviewFragment) {
    suspend fun collect() {
        flow.collect(MessageDialogCollector(fragment))
    }
}
