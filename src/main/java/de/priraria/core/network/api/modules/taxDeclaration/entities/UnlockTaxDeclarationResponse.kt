/*
 * Holds a nullable tax declaration alongside a nullable dialog path.
 */
package de.priraria.core.network.api.modules.taxDeclaration.entities

/**
 * Both fields lack defaults, so callers must pass each explicitly.
 */
data class UnlockTaxDeclarationResponse(
    var taxDeclaration: TaxDeclarationResponse?,
    var dialogPath: String?
)
