/*
 * Gson wrapper that unwraps the JSON object under the DocumentItemDataContainerReference key into
 * one reference item.
 */
package de.priraria.core.network.api.modules.supportingDocuments.entities

import com.google.gson.annotations.SerializedName

data class SupportingDocumentReferenceContainer(
    @SerializedName("DocumentItemDataContainerReference") val content: SupportingDocumentReferenceItem
)
