/*
 * Describes one document by id, DocumentType and forPartner flag, each nullable.
 */
package de.priraria.steuerphone2020.feature.filing.preview.repository

data class TaxDeclarationDocumentResult_V_1_0(
    val id: String?,
    val documentType: DocumentType?,
    val forPartner: Boolean?
)
