/*
 * Statement item parsed by Gson, where only the IdentifikatorKey field is non-nullable; the
 * FormularTitle value is read into dialogTitle, and the thumbnail arrives as a Base64 string.
 */
package de.priraria.core.network.api.modules.supportingDocuments.entities

import com.google.gson.annotations.SerializedName

data class SupportingDocumentStatementItem(
    @SerializedName("IdentifikatorKey") val id: String,
    @SerializedName("Title") val title: String? = null,
    @SerializedName("FormularTitle") val dialogTitle: String? = null,
    @SerializedName("thumbnailBase64") val thumbnailBase64: String? = null,
    @SerializedName("Version") val version: String? = null
)
