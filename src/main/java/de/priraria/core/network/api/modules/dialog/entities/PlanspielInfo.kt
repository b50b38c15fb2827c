/*
 * Carries an optional active flag and two optional BigDecimal tax values.
 */
package de.priraria.core.network.api.modules.dialog.entities

import java.math.BigDecimal

data class PlanspielInfo(
    val active: Boolean? = null,
    val originTaxValue: BigDecimal? = null,
    val planspielTaxValue: BigDecimal? = null
)
