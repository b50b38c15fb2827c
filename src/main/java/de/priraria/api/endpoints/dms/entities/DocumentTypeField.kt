/*
 * Describes one document type field: its data type, bounds, ordering, level and display labels,
 * for kotlinx serialization.
 */
package de.priraria.api.endpoints.dms.entities

import de.priraria.api.endpoints.dms.types.FieldType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The type property is read and written under the key "datatype", and readOnly alone has a
 * default, false.
 */
@Serializable
data class DocumentTypeField(
    val key: String,
    val mdmKey: String,
    @SerialName("datatype")
    val type: FieldType,
    val validation: String?,
    val min: String?,
    val max: String?,
    val order: Int,
    val level: Int,
    val label: String,
    val shortLabel: String,
    val readOnly: Boolean = false,
    val hidden: Boolean,
)
