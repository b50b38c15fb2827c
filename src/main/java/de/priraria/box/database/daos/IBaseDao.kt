/*
 * Declares the generic Room operations on an entity type T, all as suspend functions, so each DAO
 * extending this interface inherits them; Room generates the SQL from each annotation.
 */
package de.priraria.box.database.daos

import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Update

interface IBaseDao<T> {
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(`object`: T)

    /**
     * Rows skipped because of a conflict come back as -1 in the returned row id list.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertAll(`object`: List<T>): List<Long>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAllReplace(`object`: List<T>): List<Long>

    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun update(`object`: T)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateAll(`object`: List<T>)

    @Delete
    suspend fun delete(`object`: T)

    @Delete
    suspend fun deleteAll(`object`: List<T>)
}
