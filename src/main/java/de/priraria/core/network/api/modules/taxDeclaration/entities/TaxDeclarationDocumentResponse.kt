/*
 * Describes one tax declaration document; Gson fills fileName from the JSON key "filename".
 */
package de.priraria.core.network.api.modules.taxDeclaration.entities

import com.google.gson.annotations.SerializedName

data class TaxDeclarationDocumentResponse(
    val id: String?,
    val documentType: TaxDeclarationDocumentType?,
    val forPartner: Boolean?,
    @SerializedName("filename") val fileName: String? = null,
)
