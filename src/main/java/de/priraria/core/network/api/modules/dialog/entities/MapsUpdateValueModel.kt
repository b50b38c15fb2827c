/*
 * Immutable map values for an update, built by MapsModel.toMapsUpdateValueModel with both save
 * flags set.
 */
package de.priraria.core.network.api.modules.dialog.entities

import java.math.BigDecimal

data class MapsUpdateValueModel (
    val distance: BigDecimal? = null,
    val startPoint: String? = null,
    val destinationPoint: String? = null,
    val saveStartPoint: Boolean? = null,
    val saveDestinationPoint: Boolean? = null
)
