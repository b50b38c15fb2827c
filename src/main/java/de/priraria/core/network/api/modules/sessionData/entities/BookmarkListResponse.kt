/*
 * Wraps a list of BookmarkItem entries in a single response object.
 */
package de.priraria.core.network.api.modules.sessionData.entities

data class BookmarkListResponse(
    val bookmarkList: List<BookmarkItem>
)
