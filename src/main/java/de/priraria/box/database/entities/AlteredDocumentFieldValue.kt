/*
 * Stores document field values in their own table, document_field_altered, which has the same
 * columns as document_field and the same composite key of document id, field key and field type.
 */
package de.priraria.box.database.entities

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import de.priraria.box.database.types.ExtractFieldType
import java.util.Date

/**
 * The composite key allows at most one row per document, field and type, and the rows are deleted
 * together with their document.
 */
@Entity(tableName = "document_field_altered",
        primaryKeys = ["doc_id", "field", "field_type"],
        indices = [Index(value = ["doc_id", "field", "field_type"], unique = true)],
        foreignKeys = [
            ForeignKey(entity = Document::class, parentColumns = arrayOf("doc_id"), childColumns = arrayOf("doc_id"), onDelete = ForeignKey.CASCADE)
        ])
class AlteredDocumentFieldValue(docId: String, fieldKey: String, value: String?, type: ExtractFieldType, entityCreated: Date = Date()) : BaseDocumentField(docId, fieldKey, value, type, entityCreated)
