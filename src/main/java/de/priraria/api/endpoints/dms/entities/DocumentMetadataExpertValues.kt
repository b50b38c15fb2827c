/*
 * One metadata entry with key, value, datatype and detection value, converted by
 * MetadataSerializer, since the value is typed Any?.
 */
package de.priraria.api.endpoints.dms.entities

import de.priraria.api.serialization.MetadataSerializer
import kotlinx.serialization.Serializable

@Serializable(with = MetadataSerializer::class)
data class DocumentMetadataExpertValues(
    val datatype: String? = null,
    val detectionValue: Int?=null,
    val key: String? = null,
    val value: Any?=null,


)
