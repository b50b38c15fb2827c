/*
 * Pairs a nullable dialog path with a nullable note for a bookmark.
 */
package de.priraria.core.network.api.modules.sessionData.entities

data class BookmarkRequestData(
    val dialogPath: String?,
    val note: String?
)
