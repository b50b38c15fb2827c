/*
 * Holds a tax declaration together with a nullable Boolean result flag.
 */
package de.priraria.steuerphone2020.global.network.model

data class HideTaxDeclarationMigrationResult_V_1_0(
    val taxDeclaration: TaxDeclarationResult_V_1_0,
    val result: Boolean?
)
