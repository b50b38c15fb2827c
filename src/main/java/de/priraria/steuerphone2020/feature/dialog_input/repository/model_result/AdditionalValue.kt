/*
 * Holds three optional strings, each null unless given at construction.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

data class AdditionalValue(
    val variable: String? = null,
    val defaultValue: String? = null,
    val dataType: String? = null
)
