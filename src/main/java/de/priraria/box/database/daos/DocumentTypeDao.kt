/*
 * Writes document type groups and their fields, and each insert replaces rows that conflict on a
 * key.
 */
package de.priraria.box.database.daos

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import de.priraria.box.database.entities.DocumentTypeField
import de.priraria.box.database.entities.DocumentTypeGroup

@Dao
abstract class DocumentTypeDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertAllGroups(groups: List<DocumentTypeGroup>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertAllFields(fields: List<DocumentTypeField>)

    /**
     * Groups are written before fields, as two separate inserts without a surrounding transaction.
     */
    open fun insertTypes(groups: List<DocumentTypeGroup>, fields: List<DocumentTypeField>) {
        insertAllGroups(groups)
        insertAllFields(fields)
    }
}
