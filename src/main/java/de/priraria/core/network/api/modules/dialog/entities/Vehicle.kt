/*
 * Every property defaults to null, so a Vehicle can be built from any subset of its fields.
 */
package de.priraria.core.network.api.modules.dialog.entities

data class Vehicle(
        val id: String? = null,
        val identification: String? = null,
        val vehicleTyp: VehicleTyp? = null,
        val kmCosts: String? = null,
        val passengerFlat: String? = null
)
