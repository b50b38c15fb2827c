/*
 * Pairs an optional integer value with an optional text, both null by default.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

data class RightInteger(
    val value: Int? = null,
    val text: String? = null
)
