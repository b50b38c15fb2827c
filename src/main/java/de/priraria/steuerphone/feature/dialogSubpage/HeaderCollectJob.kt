/*
 * Collects the header flow and hands each emitted document/header pair to a new HeaderCollector
 * bound to the fragment.
 */
package de.priraria.steuerphone.feature.dialogSubpage

import de.priraria.steuerphone.feature.dialogOverview.model.HeaderListModel
import document.DocumentItem
import kotlinx.coroutines.flow.Flow

/**
 * Collect flow values in suspend function for
 * repeatOnLifecycle block
 */
class HeaderCollectJob(
    private val flow: Flow<Pair<DocumentItem?, HeaderListModel?>>,
    private val fragment: DialogSubPageFragment
) {

    suspend fun collectFlow() {

        // Suspends until the flow completes or the calling coroutine is cancelled.
        flow.collect(HeaderCollector(fragment))

    }

}
