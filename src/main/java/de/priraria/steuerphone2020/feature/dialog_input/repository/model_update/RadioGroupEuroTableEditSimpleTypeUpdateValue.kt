/*
 * Holds a total and a whole-table response flag defaulting to true.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_update

data class RadioGroupEuroTableEditSimpleTypeUpdateValue(
    val total: Double,
    val wholeTableResponse: Boolean = true
)
