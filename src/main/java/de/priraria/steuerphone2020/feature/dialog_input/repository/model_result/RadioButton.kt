/*
 * Holds the result data for one radio button, nesting PlausiResult entries, a ValueResult and a
 * RadioButtonAppearance alongside plain fields.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

/**
 * Every property is nullable and defaults to null, so readers must handle any field being absent.
 */
data class RadioButton(
    val name: String? = null,
    val index: Int? = null,
    val plausis: List<PlausiResult>? = null,
    val buddy: Boolean? = null,
    val label: String? = null,
    val radioButtonValue: Int? = null,
    val value: ValueResult? = null,
    val appearance: RadioButtonAppearance? = null,
    val acceptBooking: Boolean? = null,
    val acceptSteuerBoxItems: Boolean? = null,
    val type: String? = null,
)
