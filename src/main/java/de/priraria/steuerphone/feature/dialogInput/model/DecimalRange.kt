/*
 * Holds optional BigDecimal min and max values plus an optional pattern string, all null by
 * default.
 */
package de.priraria.steuerphone.feature.dialogInput.model

import java.math.BigDecimal

data class DecimalRange(
    val min: BigDecimal? = null,
    val max: BigDecimal? = null,
    val pattern: String? = null
)
