/*
 * Queries the server's field values and the categories they point to, and moves locally altered
 * values into the server table.
 */
package de.priraria.box.database.daos

import androidx.room.Dao
import androidx.room.Query
import androidx.room.RawQuery
import androidx.room.RewriteQueriesToDropUnusedColumns
import androidx.room.Transaction
import androidx.sqlite.db.SimpleSQLiteQuery
import de.priraria.box.database.entities.AlteredDocumentFieldValue
import de.priraria.box.database.entities.Category
import de.priraria.box.database.entities.DocumentFieldValue

@Dao
@RewriteQueriesToDropUnusedColumns
abstract class DocumentFieldDao : IBaseDao<DocumentFieldValue> {

    @Query("SELECT * FROM document_field_altered WHERE doc_id IN (:docIds)")
    protected abstract fun getAllAlteredFieldsBy(docIds: List<String>): List<AlteredDocumentFieldValue>

    @Query("DELETE FROM document_field_altered WHERE doc_id IN (:docIds)")
    protected abstract fun deleteDocument(docIds: List<String>): Int

    /**
     * Compares the system_TaxCatID_1 value with category.id, so only values that match an existing
     * category row come back.
     */
    @Transaction
    @Query("SELECT DISTINCT category.* FROM document " +
            "INNER JOIN document_field ON document_field.doc_id = document.doc_id " +
            "INNER JOIN category ON document_field.value = category.id " +
            "WHERE field = 'system_TaxCatID_1' AND document.doc_id = :docId"
    )
    abstract fun getAssignedCategories(docId: String): List<Category>

    /**
     * Counts system_TaxCatID_1 values over non-deleted documents and returns the categoryCount
     * most used categories, most used first. For example, values 5, 5 and 9 with categoryCount 1
     * return only category 5.
     */
    @Query("SELECT category.* FROM category INNER JOIN (" +
            "SELECT document_field.value, COUNT(document_field.value) cnt " +
            "FROM document INNER JOIN document_field ON document_field.doc_id = document.doc_id " +
            "WHERE field = 'system_TaxCatID_1' AND document.deleted = 0 GROUP BY document_field.value " +
            "ORDER BY cnt DESC) tmp ON tmp.value = category.id ORDER BY tmp.cnt DESC LIMIT :categoryCount")
    abstract fun getHistoryCategories(categoryCount: Int): List<Category>

    /**
     * Reads the altered values before deleting them and writes them through insertAllReplace. The
     * transaction makes the copy and the delete succeed or fail together.
     */
    @Transaction
    open suspend fun transferAlteredToFields(docIds: List<String>) {
        insertAllReplace(getAllAlteredFieldsBy(docIds).map {
            DocumentFieldValue(it.docId, it.fieldKey, it.value, it.type)
        })
        deleteDocument(docIds)
    }

    /** The server's field values of the user's documents. */
    @Query("SELECT document_field.* FROM document_field INNER JOIN document ON document.doc_id = document_field.doc_id " +
            "WHERE document.user_global_id = :userId")
    abstract suspend fun getAllOfUser(userId: String): List<DocumentFieldValue>

    @RawQuery
    abstract fun rawQuery(query: SimpleSQLiteQuery): Int

    /**
     * All ids go into one statement rather than chunks. Like the altered-value delete, it must run
     * before the matching document rows are removed.
     */
    fun deleteByServerID(serverIds: List<String>): Int {
        return rawQuery(SimpleSQLiteQuery("DELETE FROM document_field WHERE doc_id IN (SELECT doc_id FROM document WHERE server_id IN (${serverIds.joinToString(separator = "','", prefix = "'", postfix = "'") { it.replace("'", "''") }}))"))
    }
}
