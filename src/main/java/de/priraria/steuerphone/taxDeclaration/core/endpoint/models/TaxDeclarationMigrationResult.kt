/*
 * Reports a migration outcome, optionally with separation details and the newly created
 * declaration.
 */
package de.priraria.steuerphone.taxDeclaration.core.endpoint.models

data class TaxDeclarationMigrationResult(
    val result: MigrationResult,
    val separationInfo: SeparationInfoResult? = null,
    val newTaxDeclaration: TaxDeclarationResult? = null,
)
