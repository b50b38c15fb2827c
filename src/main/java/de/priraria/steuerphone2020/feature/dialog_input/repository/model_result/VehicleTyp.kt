/*
 * Pairs an optional type number with an optional text value.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

data class VehicleTyp(
        val typ: Int? = null,
        val typValue: String? = null
)
