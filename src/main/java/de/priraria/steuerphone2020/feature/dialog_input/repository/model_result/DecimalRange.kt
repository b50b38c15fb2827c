/*
 * Bounds a decimal by BigDecimal min and max plus an optional pattern; any of them may be null.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

import java.math.BigDecimal

data class DecimalRange(val min: BigDecimal? = null, val max: BigDecimal? = null, val pattern: String? = null)
