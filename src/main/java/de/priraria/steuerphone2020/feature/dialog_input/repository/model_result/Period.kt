/*
 * Holds a period as mutable, nullable from and to strings.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

data class Period(
    var from: String? = null,
    var to: String? = null
)
