/*
 * Pairs an optional tax declaration with its optional document count; both default to null.
 */
package de.priraria.steuerphone2020.feature.tax_declaration.overview_list.model

import de.priraria.steuerphone2020.global.network.model.TaxDeclarationResult_V_1_0

data class GetTaxDeclarationResult_V_1_0(
    val taxDeclaration: TaxDeclarationResult_V_1_0? = null,
    val taxDeclarationDocumentCount: Int? = null,
)
