/*
 * Groups metadata entries into three serialized lists, named des, system and user, each of which
 * is empty when the input lacks it, alongside an optional id.
 */
package de.priraria.api.endpoints.dms.entities

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DocumentMetadataExpertContainer(
    val id: String?,
    @SerialName("des")
    val des: List<DocumentMetadataExpertValues> = emptyList(),
    @SerialName("system")
    val system: List<DocumentMetadataExpertValues> = emptyList(),
    @SerialName("user")
    val user: List<DocumentMetadataExpertValues> = emptyList(),
)
