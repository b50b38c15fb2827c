/*
 * Holds the columns shared by document field rows: the owning document id, the field key, a
 * nullable value, the field type and the creation time. It is not an entity itself; subclasses
 * marked with @Entity inherit these columns.
 */
package de.priraria.box.database.entities

import androidx.room.ColumnInfo
import de.priraria.box.database.types.ExtractFieldType
import java.util.Date

/**
 * If no entityCreated is given, it defaults to the construction time.
 */
open class BaseDocumentField(@ColumnInfo(name = "doc_id", index = true)val docId: String,
                             @ColumnInfo(name = "field")
                             var fieldKey: String,
                             @ColumnInfo(name = "value")
                             var value: String?,
                             @ColumnInfo(name = "field_type")
                             var type: ExtractFieldType,
                             @ColumnInfo(name = "entity_created")
                             var entityCreated: Date = Date()

) {
    /**
     * Leaves out docId and entityCreated; a null value prints as "null".
     */
    override fun toString(): String {
        return "$fieldKey - $value - $type"
    }
}
