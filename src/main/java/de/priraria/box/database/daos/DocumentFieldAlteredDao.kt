/*
 * Stores and removes the locally altered field values of documents, looked up by doc id.
 * getPendingData pairs each document that has altered values with its list of values.
 */
package de.priraria.box.database.daos

import androidx.room.Dao
import androidx.room.Query
import androidx.room.RawQuery
import androidx.room.RewriteQueriesToDropUnusedColumns
import androidx.room.Transaction
import androidx.sqlite.db.SimpleSQLiteQuery
import de.priraria.box.database.entities.AlteredDocumentFieldValue
import de.priraria.box.database.entities.Document

/**
 * Room drops the selected columns that the return type does not use, which matters for the joined
 * SELECT * in getPendingData.
 */
@Dao
@RewriteQueriesToDropUnusedColumns
abstract class DocumentFieldAlteredDao : IBaseDao<AlteredDocumentFieldValue> {

    @Query("SELECT * FROM document_field_altered WHERE doc_id IN (:docIds)")
    abstract fun getAllBy(docIds: List<String>): List<AlteredDocumentFieldValue>

    @Query("SELECT * FROM document_field_altered WHERE doc_id = :docId")
    abstract fun getAllBy(docId: String): List<AlteredDocumentFieldValue>

    @Query("SELECT DISTINCT doc_id FROM document_field_altered WHERE doc_id IN (:docIds)")
    abstract fun getAllPendingDocId(docIds: List<String>): List<String>

    @Query("DELETE FROM document_field_altered WHERE doc_id IN (:docIds)")
    abstract fun deleteDocument(docIds: List<String>): Int

    @Query("DELETE FROM document_field_altered WHERE doc_id IS :docId")
    abstract fun deleteDocument(docId: String): Int

    @Query("DELETE FROM document_field_altered WHERE doc_id IS :docId AND field IS :fieldKey")
    abstract fun deleteField(docId: String, fieldKey: String): Int

    @Query("SELECT * FROM document_field_altered")
    abstract fun getAll(): List<AlteredDocumentFieldValue>

    /**
     * The INNER JOIN leaves out documents without altered values. Rows with an empty
     * user_global_id are included for every user, and flagged documents are not filtered out.
     */
    @Transaction
    @Query("SELECT * FROM document INNER JOIN document_field_altered ON document_field_altered.doc_id = document.doc_id WHERE (document.user_global_id IS '' OR document.user_global_id = :globalUserId)")
    abstract fun getPendingData(globalUserId: String): Map<Document, List<AlteredDocumentFieldValue>>

    @RawQuery
    abstract fun rawQuery(query: SimpleSQLiteQuery): Int

    /**
     * The subquery finds doc ids through the document table, so this must run while those document
     * rows still exist. Chunking and quoting work as in DocumentDao.deleteByServerID.
     */
    open fun deleteByServerID(serverIds: List<String>): Int {
        return serverIds.chunked(999).sumOf { ids ->
            rawQuery(SimpleSQLiteQuery("DELETE FROM document_field_altered WHERE doc_id IN (SELECT doc_id FROM document WHERE server_id IN (${ids.joinToString(separator = "','", prefix = "'", postfix = "'") { it.replace("'", "''") }}))"))
        }
    }
}
