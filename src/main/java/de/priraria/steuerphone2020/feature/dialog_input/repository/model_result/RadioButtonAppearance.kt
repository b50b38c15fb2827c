/*
 * Groups a radio button's tooltips, display flags and DataType, each optional and null by default.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

data class RadioButtonAppearance(
    val tooltips: List<Tooltip>? = null,
    val necessarySymbol: Boolean? = null,
    val disable: Boolean? = null,
    val dataType: DataType? = null

)
