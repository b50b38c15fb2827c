/*
 * Pairs a tax declaration response with a nullable boolean result.
 */
package de.priraria.steuerphone.global.network.model

import de.priraria.core.network.api.modules.taxDeclaration.entities.TaxDeclarationResponse

data class HideTaxDeclarationMigrationResult_V_1_0(
    val taxDeclaration: TaxDeclarationResponse,
    val result: Boolean?
)
