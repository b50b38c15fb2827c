/*
 * Wraps one optional integer index, which is null when not supplied.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

data class Stretch(
    val index: Int? = null
)
