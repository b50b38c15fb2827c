/*
 * Holds an optional save flag, a text value and a save condition.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

data class MapsFieldPoint(
    val save: Boolean? = null,
    val `var`: String? = null,
    val savecondition: Condition? = null
)
