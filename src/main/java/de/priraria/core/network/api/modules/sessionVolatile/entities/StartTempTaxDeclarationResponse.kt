/*
 * Response from starting a temporary tax declaration, with both fields nullable.
 */
package de.priraria.core.network.api.modules.sessionVolatile.entities

data class StartTempTaxDeclarationResponse(
		val taxServiceNavigationMode: TaxServiceNavigationMode?,
		val sampleSession: Boolean?
)
