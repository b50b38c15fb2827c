/*
 * Stores the extracted field values of a document in document_field, keyed by document id, field
 * key and field type, and deleted with their document. It shares every column with
 * AlteredDocumentFieldValue, which keeps its rows in a separate table.
 */
package de.priraria.box.database.entities

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import de.priraria.box.database.types.ExtractFieldType
import java.util.Date

@Entity(tableName = "document_field",
        primaryKeys = ["doc_id", "field", "field_type"],
        indices = [Index(value = ["doc_id", "field", "field_type"], unique = true)],
        foreignKeys = [
            ForeignKey(entity = Document::class, parentColumns = arrayOf("doc_id"), childColumns = arrayOf("doc_id"), onDelete = ForeignKey.CASCADE)
        ])
class DocumentFieldValue(docId: String, fieldKey: String, value: String?, type: ExtractFieldType, entityCreated: Date = Date()) : BaseDocumentField(docId, fieldKey, value, type, entityCreated)
