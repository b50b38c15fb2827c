/*
 * Three optional BigDecimal amounts, each of which may be null.
 */
package de.priraria.core.network.api.modules.sessionData.entities

import java.math.BigDecimal

data class TaxValueResponse(
    val taxAmount: BigDecimal?,
    val steuerpflichtiger: BigDecimal?,
    val partner: BigDecimal?
)
