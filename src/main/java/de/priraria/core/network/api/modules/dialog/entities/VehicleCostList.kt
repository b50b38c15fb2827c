/*
 * Wraps an optional list of Vehicle that is null by default, not empty.
 */
package de.priraria.core.network.api.modules.dialog.entities

data class VehicleCostList(
        val vehicle: List<Vehicle>? = null
)
