/*
 * Pushes each bookmark list emitted by a flow into a DialogSubPageFragment while the owner's
 * lifecycle is at least the given state.
 */
package de.priraria.steuerphone.feature.dialogSubpage

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import de.priraria.core.network.api.modules.sessionData.entities.BookmarkItem
import kotlinx.coroutines.flow.Flow

class BookmarksLifecycleCollector(
    private val owner: LifecycleOwner,
    private val state: Lifecycle.State,
    private val bookmarks: Flow<List<*>>,
    private val fragment: DialogSubPageFragment
) {
    suspend fun collectBookmarks() {
        // Suspends until the lifecycle is destroyed; collection stops below the state and restarts
        // on return, so each restart collects the flow again.
        owner.lifecycle.repeatOnLifecycle(state) {
            bookmarks.collect {
                fragment.updateBookmark(it as List<BookmarkItem>)
            }
        }
    }
}
