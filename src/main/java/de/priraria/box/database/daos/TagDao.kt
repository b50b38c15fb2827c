/*
 * Room queries for the tag table, most of them per user.
 */
package de.priraria.box.database.daos

import androidx.room.Dao
import androidx.room.Query
import de.priraria.box.database.entities.Tag
import kotlinx.coroutines.flow.Flow

@Dao
abstract class TagDao : IBaseDao<Tag> {
    @Query("SELECT * FROM tag WHERE user_global_id = :userId")
    abstract fun getAll(userId: String): List<Tag>

    /**
     * Room emits the list again whenever the tag table changes.
     */
    @Query("SELECT * FROM tag WHERE user_global_id = :userId")
    abstract fun getAllFlow(userId: String): Flow<List<Tag>>

    /**
     * Not limited to one user: this matches any row with one of the server ids.
     */
    @Query("SELECT * FROM tag WHERE server_id IN (:serverIds)")
    abstract fun getByServerIds(serverIds: List<String>): List<Tag>

    @Query("DELETE FROM tag WHERE user_global_id = :userId")
    abstract suspend fun deleteAllOfUser(userId: String)
}
