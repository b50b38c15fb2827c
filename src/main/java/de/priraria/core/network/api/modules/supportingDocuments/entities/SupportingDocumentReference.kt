package de.priraria.core.network.api.modules.supportingDocuments.entities

import com.google.gson.annotations.SerializedName

/**
 * A document attached to the declaration: its kind and its key.
 */
data class SupportingDocumentReference(
    @SerializedName("ReferenceType") val type: SupportingDocumentReferenceType? = null,
    @SerializedName("IdentifikatorKey") val id: String? = null
)
