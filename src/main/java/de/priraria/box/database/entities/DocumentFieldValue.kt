package de.priraria.box.database.entities

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import de.priraria.box.database.types.ExtractFieldType
import java.util.Date

/**
 * Extracted field values, one per document, key and type. Rows go when their Document is deleted,
 * and edited values live in AlteredDocumentFieldValue.
 */
@Entity(tableName = "DocumentFieldValue",
        primaryKeys = ["docId", "key", "type"],
        indices = [Index(value = ["docId", "key", "type"], unique = true)],
        foreignKeys = [
            ForeignKey(entity = Document::class, parentColumns = arrayOf("docId"), childColumns = arrayOf("docId"), onDelete = ForeignKey.CASCADE)
        ])
class DocumentFieldValue(docId: String, fieldKey: String, value: String?, type: ExtractFieldType, entityCreated: Date = Date()) : BaseDocumentField(docId, fieldKey, value, type, entityCreated)
