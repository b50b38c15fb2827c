/*
 * Ties header collection to a lifecycle: repeatOnLifecycle starts a new HeaderCollectJob each time
 * the owner reaches state and cancels it when the owner drops below that state.
 */
package de.priraria.steuerphone.feature.dialogSubpage

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import de.priraria.steuerphone.feature.dialogOverview.model.HeaderListModel
import document.DocumentItem
import kotlinx.coroutines.flow.Flow

/**
 * Encapsulate observer logic into a suspend function for
 * repeatOnLifecycle block
 */
class HeaderObserver(
    private val owner: LifecycleOwner,
    private val state: Lifecycle.State,
    private val flow: Flow<Pair<DocumentItem?, HeaderListModel?>>,
    private val fragment: DialogSubPageFragment
) {

    /**
     * Returns only once the owner's lifecycle is destroyed, so call it from a coroutine scoped to
     * that lifecycle.
     */
    suspend fun observe() {

        owner.lifecycle.repeatOnLifecycle(state) {
            HeaderCollectJob(flow, fragment).collectFlow()
        }

    }

}
