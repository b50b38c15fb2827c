/*
 * Holds a result's list of Vehicle entries, which defaults to null.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

data class VehicleCostList(
        val vehicle: List<Vehicle>? = null
)
