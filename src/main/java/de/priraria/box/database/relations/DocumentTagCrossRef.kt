/*
 * Room join row linking a document to a tag; the composite key allows each pair once, and tag_id
 * is indexed separately for lookups by tag.
 */
package de.priraria.box.database.relations

import androidx.room.ColumnInfo
import androidx.room.Entity
import de.priraria.box.database.types.DocumentTagStatus

@Entity(tableName = "document_tag_cross_ref", primaryKeys = ["doc_id", "tag_id"])
class DocumentTagCrossRef(
    @ColumnInfo(name = "doc_id")
    val docId: String,
    @ColumnInfo(name = "tag_id", index = true)
    val tagId: String,
    var status: DocumentTagStatus = DocumentTagStatus.NEW,
    @ColumnInfo(name = "tag_linker")
    val tagLinker: String? = null
)
