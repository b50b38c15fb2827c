/*
 * Holds due state, a BigDecimal distance, start and destination text, and per-point save flags;
 * every field defaults to null.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

import java.math.BigDecimal

data class MapsModel(
    val state: DueState? = null,
    val distance: BigDecimal? = null,
    val startPoint: String? = null,
    val destinationPoint: String? = null,
    val saveStartPoint: Boolean? = null,
    val saveDestinationPoint: Boolean? = null
)
