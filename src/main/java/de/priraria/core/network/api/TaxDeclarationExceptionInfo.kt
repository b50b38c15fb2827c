/*
 * Carries an optional tax declaration state and an optional alternative message, both null by
 * default.
 */
package de.priraria.core.network.api

import de.priraria.core.network.api.modules.taxDeclaration.entities.TaxDeclarationResponse

data class TaxDeclarationExceptionInfo(
    val state: TaxDeclarationResponse.TaxDeclarationState? = null,
    val alternativeMessage: String? = null,
)
