package de.priraria.box.database.daos

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import de.priraria.box.database.entities.Document
import de.priraria.box.database.entities.User
import de.priraria.box.database.entities.DocumentFieldValue
import de.priraria.box.database.relations.DocumentTagCrossRef

@Dao
abstract class CreateDocumentDao {

    /** The owner row the documents refer to; kept when it is there. */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract suspend fun insertUser(user: User)

    /** The server's field values and synced tag links of these documents, before their new ones are written. */
    @Query("DELETE FROM document_field WHERE doc_id IN (:docIds)")
    abstract suspend fun deleteFields(docIds: List<String>)

    @Query("DELETE FROM document_tag_cross_ref WHERE doc_id IN (:docIds) AND status = 0")
    abstract suspend fun deleteSyncedTags(docIds: List<String>)

    @Insert
    abstract suspend fun insertAllDocuments(documents: List<Document>): List<Long>

    @Insert
    abstract suspend fun insertAllCrossRefs(crossRefs: List<DocumentTagCrossRef>): List<Long>

    @Insert
    abstract suspend fun insertAllFields(fields: List<DocumentFieldValue>): List<Long>

    /**
     * Rows saved while user_global_id was empty are all assigned to userId in one statement.
     */
    @Query("UPDATE document SET user_global_id = :userId WHERE user_global_id IS ''")
    abstract fun migrateAnonDocuments(userId: String)

    @Update
    abstract suspend fun updateAll(documents: List<Document>)

    /**
     * Documents are written before the cross refs and field values that carry their doc_id. All
     * calls run in one transaction, so a failure in a later step rolls back the earlier writes.
     */
    @Transaction
    open suspend fun insertAll(insert: List<Document>, update: List<Document>, crossRef: List<DocumentTagCrossRef>, fields: List<DocumentFieldValue>) {
        insertAllDocuments(insert)
        updateAll(update)
        insertAllCrossRefs(crossRef)
        insertAllFields(fields)
    }

}
