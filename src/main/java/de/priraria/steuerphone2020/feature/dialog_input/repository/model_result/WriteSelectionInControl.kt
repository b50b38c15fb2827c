/*
 * Three optional strings: a from column, a to column and a control.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

data class WriteSelectionInControl(
        val fromCol: String? = null,
        val toCol: String? = null,
        val control: String? = null
)
