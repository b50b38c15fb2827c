/*
 * Carries the same distance, endpoint and save-flag fields as MapsModel but no due state; each
 * defaults to null.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

import java.math.BigDecimal

data class MapsUpdateValueModel(
    val distance: BigDecimal? = null,
    val startPoint: String? = null,
    val destinationPoint: String? = null,
    val saveStartPoint: Boolean? = null,
    val saveDestinationPoint: Boolean? = null
)
