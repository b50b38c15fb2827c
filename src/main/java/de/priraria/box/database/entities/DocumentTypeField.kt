/*
 * Defines one Room table row describing a document type field, linked to a group by a Long id and
 * typed by the API's FieldType, imported as DataType2.
 */
package de.priraria.box.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import de.priraria.api.endpoints.dms.types.FieldType as DataType2

/**
 * The id is supplied by the caller, since autoGenerate is off; validation, min and max are
 * optional strings defaulting to null.
 */
@Entity(tableName = "document_type_field")
data class DocumentTypeField(
    @PrimaryKey
    val id: Long,
    val documentTypeGroup: Long,
    val key: String,
    val mdmKey: String,
    val dataType: DataType2,
    val validation: String? = null,
    val min: String? = null,
    val max: String? = null,
    val order: Int,
    val level: Int,
    val label: String,
    val shortLabel: String,
    val readOnly: Boolean,
    val hidden: Boolean,
)
