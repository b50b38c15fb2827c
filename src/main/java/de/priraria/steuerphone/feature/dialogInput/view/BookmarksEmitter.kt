/*
 * Acts as the collector for a bookmark flow and forwards each emitted list to the fragment's
 * onBookmarksChanged.
 */
package de.priraria.steuerphone.feature.dialogInput.view

import de.priraria.core.network.api.modules.sessionData.entities.BookmarkItem
import kotlinx.coroutines.flow.FlowCollector

public class BookmarksEmitter public constructor(private val fragment: DialogInputFragment) : FlowCollector<Any?> {
    public override suspend fun emit(value: Any?) {
        // Only the List type is checked at runtime, not the element type, so a null or non-list
        // value throws here.
        @Suppress("UNCHECKED_CAST")
        val bookmarks = value as List<BookmarkItem>
        fragment.onBookmarksChanged(bookmarks)
        return
    }
}
