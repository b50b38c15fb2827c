package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

/**
 * Result model of a check label; every member is optional.
 */
data class CheckLabel(
    val name: String? = null,
    val index: Int? = null,
    val plausis: List<PlausiResult>? = null,
    val buddy: Boolean? = null,
    val appearance: Appearance? = null,
    val value: ValueResult? = null,
    val type: String? = null,
    val acceptBooking: Boolean? = null,
    val acceptSteuerBoxItems: Boolean? = null
)
