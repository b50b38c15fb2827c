/*
 * Holds a nullable active flag plus origin and planspiel tax values as nullable BigDecimals.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

import java.math.BigDecimal

data class PlanspielInfo(
    val active: Boolean? = null,
    val originTaxValue: BigDecimal? = null,
    val planspielTaxValue: BigDecimal? = null)
