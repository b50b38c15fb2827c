/*
 * Describes one period input field: its plausibility results, label, appearance, current value,
 * type and acceptance flags.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

/**
 * Every property is nullable with a null default, so any of them may be left unset.
 */
data class PeriodEdit(
    val name: String? = null,
    val index: Int? = null,
    val plausis: List<PlausiResult>? = null,
    val buddy: Boolean? = null,
    val label: String? = null,
    val otherPeriodEditsInGroup: String? = null,
    val appearance: PeriodEditAppearance? = null,
    val value: ValueResult? = null,
    val acceptBooking: Boolean? = null,
    val acceptSteuerBoxItems: Boolean? = null,
    val type: String? = null
)
