/*
 * Read-only value holder for a radio button. All eleven properties are nullable and default to
 * null, so callers may supply any subset, and data-class equality compares every property.
 */
package de.priraria.core.network.api.modules.dialog.entities

import de.priraria.core.network.api.modules.shared.entities.PlausiResult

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
