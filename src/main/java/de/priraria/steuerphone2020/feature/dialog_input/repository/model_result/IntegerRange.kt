/*
 * Holds optional min and max bounds and a pattern string, each null by default.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

data class IntegerRange(
    val min: Int? = null,
    val max: Int? = null,
    val pattern: String? = null
)
