/*
 * Immutable triple of nullable BigDecimal amounts: taxAmount, steuerpflichtiger and partner.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

import java.math.BigDecimal

data class TaxValueResult (
    val taxAmount: BigDecimal?,
    val steuerpflichtiger: BigDecimal?,
    val partner: BigDecimal?
)
