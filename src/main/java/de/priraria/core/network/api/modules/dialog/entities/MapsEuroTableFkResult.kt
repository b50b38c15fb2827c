/*
 * Holds a state, a distance, both points and a save flag for each point, every field defaulting to
 * null.
 */
package de.priraria.core.network.api.modules.dialog.entities

data class MapsEuroTableFkResult(
    val state: DueState? = null,
    val distance: Double? = null,
    val startPoint: String? = null,
    val destinationPoint: String? = null,
    val saveStartPoint: Boolean? = null,
    val saveDestinationPoint: Boolean? = null
)
