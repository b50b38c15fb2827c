/*
 * Holds an optional tax declaration and its document count, both defaulting to null.
 */
package de.priraria.core.network.api.modules.taxDeclaration.entities

data class GetTaxDeclarationResponse(
    val taxDeclaration: TaxDeclarationResponse? = null,
    val taxDeclarationDocumentCount: Int? = null,
)
