/*
 * Five nullable fields, each defaulting to null; kmCosts and passengerFlat are strings, not
 * numbers.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

data class Vehicle(
    val id: String? = null,
    val identification: String? = null,
    val vehicleTyp: VehicleTyp? = null,
    val kmCosts: String? = null,
    val passengerFlat: String? = null
)
