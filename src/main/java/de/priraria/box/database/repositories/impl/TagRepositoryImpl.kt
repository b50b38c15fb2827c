/*
 * Keeps the user's tags through TagDao.
 */
package de.priraria.box.database.repositories.impl

import de.priraria.box.database.daos.TagDao
import de.priraria.box.database.entities.Tag
import de.priraria.box.database.repositories.TagRepository

class TagRepositoryImpl(private val tagDao: TagDao) : TagRepository {

    override suspend fun getTags(userId: String): List<Tag> = tagDao.getAll(userId)

    override suspend fun saveTags(userId: String, tags: List<Tag>) {
        // All of the user's tags go first, so tags missing from the server's list are removed
        // before the new ones are inserted.
        tagDao.deleteAllOfUser(userId)
        tagDao.insertAllReplace(tags)
    }

    override suspend fun addTag(tag: Tag) {
        tagDao.insertAllReplace(listOf(tag))
    }

    override suspend fun deleteTags(tags: List<Tag>) = tagDao.deleteAll(tags)
}
