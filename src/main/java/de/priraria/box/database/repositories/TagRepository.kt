package de.priraria.box.database.repositories

import de.priraria.box.database.entities.Tag

/**
 * The user's tags.
 */
interface TagRepository {
    suspend fun getTags(userId: String): List<Tag>

    /** Replaces the user's tags with these (the server's list). */
    suspend fun saveTags(userId: String, tags: List<Tag>)

    suspend fun addTag(tag: Tag)

    suspend fun deleteTags(tags: List<Tag>)
}
