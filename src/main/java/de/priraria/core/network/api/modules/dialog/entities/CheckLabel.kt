/*
 * Carries one dialog label's data, its plausibility results, appearance, value and acceptance
 * flags; every field defaults to null, so JSON that omits keys still maps.
 */
package de.priraria.core.network.api.modules.dialog.entities

import de.priraria.core.network.api.modules.shared.entities.PlausiResult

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
