/*
 * Radio button display settings. All four properties are nullable and default to null.
 */
package de.priraria.core.network.api.modules.dialog.entities

data class RadioButtonAppearance(
    val tooltips: List<Tooltip>? = null,
    val necessarySymbol: Boolean? = null,
    val disable: Boolean? = null,
    val dataType: DataType? = null,
)
