/*
 * Room queries over the category table; the three getAll variants return the same rows as
 * LiveData, from a suspend call or from a blocking call.
 */
package de.priraria.box.database.daos

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import de.priraria.box.database.entities.Category

@Dao
abstract class CategoryDao: IBaseDao<Category> {

    @Query("SELECT * FROM category")
    abstract fun getAllLiveData(): LiveData<List<Category>>

    @Query("SELECT * FROM category")
    abstract suspend fun getAllSuspend(): List<Category>

    @Query("SELECT * FROM category")
    abstract fun getAll(): List<Category>

    /**
     * Matches both a NULL parent_id and a parent_id of 0, so rows using either form come back
     * together.
     */
    @Query("SELECT * FROM category WHERE parent_id IS NULL OR parent_id IS 0")
    abstract fun getAllRootAndSpecialCat(): List<Category>

    @Query("DELETE FROM category")
    abstract fun deleteAll()

    @Query("SELECT name FROM category WHERE id = :id")
    abstract fun getNameToId(id: Int): String
}
