/*
 * Serializable group of document types carrying a label, selectable and default flags, excluded
 * apps and fields; JSON key docTypes fills documentTypes.
 */
package de.priraria.api.endpoints.dms.entities

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DocumentTypeGroup(
    val name: String,
    val label: String,
    val selectable: Boolean,
    @SerialName("isDefault")
    val isDefault: Boolean,
    val excludedApps: List<String>,
    @SerialName("docTypes")
    val documentTypes: List<String>,
    val fields: List<DocumentTypeField>
)
