/*
 * Reads and changes document rows, and most queries filter by user_global_id and the deleted flag.
 * markAsDeleted flags documents that have a server_id and deletes those that have none.
 * getMarkedAsDeleted lists the flagged rows, and deleteDuplicatedDocumentsByServerId removes them.
 * The WithFields queries share BASE_QUERY, which joins each document to one resolved category and
 * to its field values. The raw helpers build IN lists from quoted literals in chunks of 999.
 */
package de.priraria.box.database.daos

import androidx.room.Dao
import androidx.room.Query
import androidx.room.RawQuery
import androidx.sqlite.db.SimpleSQLiteQuery
import de.priraria.box.database.entities.Document
import de.priraria.box.database.relations.DocumentWithFields
import de.priraria.box.database.types.DocumentStatus
import java.util.UUID
import kotlinx.coroutines.flow.Flow

@Dao
abstract class DocumentDao : IBaseDao<Document> {

    @Query(QUERY_ALL)
    abstract fun getAllFlow(userId: String): Flow<List<Document>>

    @Query(QUERY_ALL)
    abstract fun getAll(userId: String): List<Document>

    /**
     * Unlike QUERY_ALL, rows with an empty user_global_id are not included here.
     */
    @Query("SELECT * FROM document WHERE user_global_id = :userId AND deleted = 0 AND server_id IS NULL")
    abstract fun getAllWithoutServerId(userId: String): List<Document>

    /**
     * Rows without a server_id are not found here, because markAsDeleted deletes them rather than
     * flagging them.
     */
    @Query("SELECT * FROM document WHERE user_global_id = :userId AND deleted = 1 AND server_id is not NULL")
    abstract fun getMarkedAsDeleted(userId: String): List<Document>

    @Query("SELECT * FROM document WHERE user_global_id = :userId AND deleted = 1 AND server_id is not NULL")
    abstract fun getMarkedAsDeletedFlow(userId: String): Flow<List<Document>>

    @Query("SELECT * FROM document WHERE user_global_id = :userId AND status = :documentStatusOrdinal")
    abstract fun getDocumentsByStatus(userId: String, documentStatusOrdinal: Int): List<Document>

    @Query("SELECT server_id FROM document WHERE user_global_id = :userId AND status = :documentStatusOrdinal")
    abstract fun getServerIdsOfDocumentStatus(userId: String, documentStatusOrdinal: Int): List<String>

    /**
     * IS NOT is null-safe in SQLite, so a row whose status is NULL is returned when it has a
     * file_name and is not deleted.
     */
    @Query("SELECT * FROM document " +
            "WHERE user_global_id = :userId " +
            "AND status IS NOT 4 AND status IS NOT 5 " +
            "AND file_name IS NOT NUll " +
            "AND deleted = 0")
    abstract fun getRestartableDocuments(userId: String): List<Document>

    /**
     * Status 4 is excluded from getRestartableDocuments, so a document listed here never appears
     * there.
     */
    @Query("SELECT * FROM document WHERE user_global_id = :userId AND status IS 4 AND deleted = 0")
    abstract fun getWaitingForUpload(userId: String): List<Document>

    @Query("SELECT * FROM document WHERE user_global_id = :userId AND status IS 4 AND deleted = 0 ORDER BY created DESC")
    abstract fun getWaitingForUploadFlow(userId: String): Flow<List<Document>>

    @Query("SELECT * FROM document WHERE user_global_id = :userId AND deleted = 0 AND meta_data_base IS NULL")
    abstract fun getWithoutMetaData(userId: String): List<Document>

    @Query("SELECT * FROM document WHERE doc_id = :docId")
    abstract fun getByDocId(docId: String): Document

    @Query("SELECT * FROM document WHERE doc_id in (:docId)")
    abstract fun getByDocIds(docId: List<String>): List<Document>

    @Query("SELECT * FROM document WHERE server_id in (:serverIds)")
    abstract fun getByServerIds(serverIds: List<String>): List<Document>

    /**
     * Reads the whole row and writes back a copy that differs only in status, so every other
     * column is rewritten with the values just read. The row must exist, because getByDocId
     * returns a non-null Document.
     */
    open suspend fun updateDocumentStatus(docId: UUID, newStatus: DocumentStatus) {
        val doc = getByDocId(docId.toString())
        update(doc.copy(status = newStatus))
    }

    /**
     * BASE_QUERY takes the category from the first value found in this order: an altered
     * user_TaxCatID_1, then the server's user_TaxCatID_1, system_TaxCatID_1 and des_TaxCatID_1.
     * For example, a document with only a system value of 12 and a des value of 7 gets category
     * 12. With no value the category columns are NULL, and a category whose id equals its
     * parent_id is never joined. Only field rows whose keys are in fieldFilter are joined.
     */
    @Query(BASE_QUERY + WHERE_USER_ID + " ORDER BY created DESC")
    abstract fun getAllWithFieldsFlow(userId: String, fieldFilter: List<String>): Flow<List<DocumentWithFields>>

    /**
     * Room emits null while no document matches.
     */
    @Query(BASE_QUERY + WHERE_DOC_ID_IN)
    abstract fun getWithFieldsFlow(docIds: List<String>, fieldFilter: List<String>): Flow<DocumentWithFields?>

    @Query(BASE_QUERY + WHERE_DOC_ID_IN)
    abstract fun getSingleWithFields(docIds: List<String>, fieldFilter: List<String>): DocumentWithFields

    @Query(BASE_QUERY + WHERE_DOC_ID_IN)
    abstract fun getWithFields(docIds: List<String>, fieldFilter: List<String>): List<DocumentWithFields>

    @Query(BASE_QUERY + WHERE_SERVER_ID_IN)
    abstract fun getWithFieldsByServer(serverIds: List<String>, fieldFilter: List<String>): List<DocumentWithFields>

    /**
     * Works across all users; these are the rows that getMarkedAsDeleted lists for each user.
     */
    @Query("DELETE FROM document where deleted != 0 AND server_id IS NOT NULL")
    abstract fun deleteDuplicatedDocumentsByServerId()

    /**
     * Flagged rows do not count, so a server id held only by a flagged row gives false.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM document WHERE server_id = :serverId AND deleted = 0)")
    abstract fun serverIdExist(serverId: String): Boolean

    @RawQuery
    abstract fun rawQuery(query: SimpleSQLiteQuery): Int

    /**
     * Each id is written as a quoted literal with its single quotes doubled, so a'b becomes
     * 'a''b'. For example, 2500 ids run as statements of 999, 999 and 502 ids. An empty list runs
     * no statement and returns 0.
     */
    open fun deleteByServerID(serverIds: List<String>): Int {
        return serverIds.chunked(999).sumOf { ids ->
            rawQuery(SimpleSQLiteQuery("DELETE FROM document WHERE server_id IN (${ids.joinToString(separator = "','", prefix = "'", postfix = "'") { it.replace("'", "''") }})"))
        }
    }

    /**
     * The values are compared with doc_id. Rows with a server_id are only flagged, so
     * getMarkedAsDeleted still finds them, and rows without one are deleted. The two statements
     * touch disjoint rows, so their order does not matter.
     */
    open fun markAsDeleted(serverIds: List<String>) {
        serverIds.chunked(999).forEach { ids ->
            rawQuery(SimpleSQLiteQuery("""UPDATE document SET deleted = 1 WHERE server_id IS NOT NULL AND doc_id IN (${ids.joinToString(separator = "','", prefix = "'", postfix = "'") { it.replace("'", "''") }})"""))
            rawQuery(SimpleSQLiteQuery("""DELETE FROM document WHERE server_id IS NULL AND doc_id IN (${ids.joinToString(separator = "','", prefix = "'", postfix = "'") { it.replace("'", "''") }})"""))
        }
    }
}

/**
 * Rows with an empty user_global_id match every userId, alongside the user's own rows, and flagged
 * rows are hidden.
 */
private const val QUERY_ALL = "SELECT * FROM document WHERE (user_global_id = :userId OR user_global_id = '') AND deleted = 0"

// we are adding the correct cat by checking if there is an altered value and if not falling back to the server values by priority
private const val BASE_QUERY = """
    SELECT DISTINCT document.*, cat.*
    FROM document
    LEFT JOIN (
    -- Here the cat field value is joined, the priority of the different cats when existing are as following:
    -- first user local changed cat, second user changed cat on the server (with priority user over system over des values), last 
    -- server detected cat with highest possibility
        SELECT DISTINCT document.doc_id,
        CASE 
            WHEN EXISTS(SELECT main.value FROM document_field_altered main WHERE main.field = "user_TaxCatID_1" AND main.doc_id = document.doc_id )
            THEN (SELECT main.value FROM document_field_altered main WHERE main.field = "user_TaxCatID_1"AND main.doc_id = document.doc_id )
            
            WHEN EXISTS(SELECT main.value FROM document_field main WHERE main.field = "user_TaxCatID_1"AND main.doc_id = document.doc_id )
            THEN (SELECT main.value FROM document_field main WHERE main.field = "user_TaxCatID_1" AND main.doc_id = document.doc_id)
            
            WHEN EXISTS(SELECT main.value FROM document_field main WHERE main.field = "system_TaxCatID_1"AND main.doc_id = document.doc_id )
            THEN (SELECT main.value FROM document_field main WHERE main.field = "system_TaxCatID_1" AND main.doc_id = document.doc_id)
            
            WHEN EXISTS(SELECT main.value FROM document_field main WHERE main.field = "des_TaxCatID_1"AND main.doc_id = document.doc_id )
            THEN (SELECT main.value FROM document_field main  WHERE main.field = "des_TaxCatID_1"AND main.doc_id = document.doc_id)
        END AS cat_id
        FROM document
    ) cat_field ON cat_field.doc_id = document.doc_id
    -- we add the Dienstplanauswertung-Category as it is not in the the Category list from the server (the user should not be able
    -- to set this Category) but the MyRoster documents come with this id, so we need it for this join
    LEFT JOIN (
        SELECT * FROM category 
        UNION 
        SELECT 0 as trace_id, 90001 as id, 'Dienstplanauswertung' as name, NULL as parent_id
    ) AS cat ON cat.id = cat_field.cat_id AND cat.id IS NOT cat.parent_id
    LEFT JOIN document_field as fields ON fields.doc_id = document.doc_id AND fields.field IN (:fieldFilter) 
    LEFT JOIN document_field_altered as fieldsAltered ON fieldsAltered.doc_id = document.doc_id AND fieldsAltered.field IN (:fieldFilter) 
"""

private const val WHERE_USER_ID = "WHERE (document.user_global_id = :userId OR document.user_global_id = '') AND deleted = 0"
/**
 * No deleted filter here or in WHERE_SERVER_ID_IN, so lookups by doc id or server id also return
 * flagged documents.
 */
private const val WHERE_DOC_ID_IN = "WHERE document.doc_id IN (:docIds)"
private const val WHERE_SERVER_ID_IN = "WHERE document.server_id IN (:serverIds)"
