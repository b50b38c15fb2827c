/*
 * Holds a route result with due state, a Double distance, start and destination text, and
 * per-point save flags, each optional.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

data class MapsEuroTableFkResult(
    val state: DueState? = null,
    val distance: Double? = null,
    val startPoint: String? = null,
    val destinationPoint: String? = null,
    val saveStartPoint: Boolean? = null,
    val saveDestinationPoint: Boolean? = null
)
