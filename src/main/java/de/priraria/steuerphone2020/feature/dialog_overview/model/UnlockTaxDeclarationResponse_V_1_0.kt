/*
 * Holds an optional, reassignable tax declaration result as the response's only field.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.model

import de.priraria.steuerphone2020.global.network.model.TaxDeclarationResult_V_1_0

data class UnlockTaxDeclarationResponse_V_1_0(
    var taxDeclaration: TaxDeclarationResult_V_1_0?
)
