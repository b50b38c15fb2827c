package de.priraria.api.endpoints.dms.entities.internal

import de.priraria.api.endpoints.dms.entities.DocumentTypeGroup
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * DTO für die Definition der Dokumenttypgruppen.
 */
@Serializable
internal data class DMSDocTypeGroupsDefinition(

  @SerialName("docTypeGroups")
  val groups: List<DocumentTypeGroup>
)
