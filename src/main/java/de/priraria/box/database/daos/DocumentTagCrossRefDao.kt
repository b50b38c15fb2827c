/*
 * Selects and changes the links between documents and tags, filtered by tag_linker and status.
 */
package de.priraria.box.database.daos

import androidx.room.Dao
import androidx.room.Query
import de.priraria.box.database.relations.DocumentTagCrossRef
import de.priraria.box.database.types.DocumentTagStatus

@Dao
abstract class DocumentTagCrossRefDao : IBaseDao<DocumentTagCrossRef> {
    /**
     * Links with a NULL tag_linker are returned for every user.
     */
    @Query("SELECT * FROM document_tag_cross_ref WHERE tag_linker IS NULL OR tag_linker = :userId")
    abstract fun getAll(userId: String): List<DocumentTagCrossRef>

    @Query("""
        SELECT * FROM document_tag_cross_ref
        WHERE tag_linker = :userId AND status = 3
    """)
    abstract fun getAllToUpdate(userId: String): List<DocumentTagCrossRef>

    @Query("""
        SELECT * FROM document_tag_cross_ref
        WHERE tag_linker IS NULL OR tag_linker = :userId AND (status = 2 OR status = 3)
    """)
    /**
     * AND binds tighter than OR, so every link with a NULL tag_linker is returned whatever its
     * status. Only the user's own links are filtered to status 2, as in getAllToDelete, or 3, as
     * in getAllToUpdate.
     */
    abstract fun getAllToDeleteOrUpdate(userId: String): List<DocumentTagCrossRef>

    @Query("""
        SELECT * FROM document_tag_cross_ref
        WHERE tag_linker = :userId AND status = 2
    """)
    abstract fun getAllToDelete(userId: String): List<DocumentTagCrossRef>

    @Query("SELECT * FROM document_tag_cross_ref " +
            "WHERE tag_id = :tagId AND doc_id = :docId")
    /**
     * Null when the document and the tag are not linked.
     */
    abstract fun getByTagIdAndDocId(tagId: String, docId: String): DocumentTagCrossRef?

    @Query("DELETE FROM document_tag_cross_ref WHERE doc_id = :docId AND tag_id = :tagId")
    abstract fun delete(docId: String, tagId: String)

    @Query("UPDATE document_tag_cross_ref SET status = :status WHERE doc_id = :docId AND tag_id = :tagId")
    abstract fun updateStatus(docId: String, tagId: String, status: DocumentTagStatus)
}
