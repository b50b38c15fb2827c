package de.priraria.box.database.entities

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import de.priraria.box.database.types.ExtractFieldType
import java.util.Date

/**
 * Same columns as DocumentFieldValue but kept in its own table: one row per document, key and
 * type, removed when its Document is deleted.
 */
@Entity(tableName = "AlteredDocumentFieldValue",
        primaryKeys = ["docId", "key", "type"],
        indices = [Index(value = ["docId", "key", "type"], unique = true)],
        foreignKeys = [
            ForeignKey(entity = Document::class, parentColumns = arrayOf("docId"), childColumns = arrayOf("docId"), onDelete = ForeignKey.CASCADE)
        ])
class AlteredDocumentFieldValue(docId: String, fieldKey: String, value: String?, type: ExtractFieldType, entityCreated: Date = Date()) : BaseDocumentField(docId, fieldKey, value, type, entityCreated)
