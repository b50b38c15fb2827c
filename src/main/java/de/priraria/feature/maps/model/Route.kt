/*
 * Holds one route's optional legs and optional summary text.
 */
package de.priraria.feature.maps.model

data class Route(
    val legs: List<Leg>? = null,
    val summary: String? = null
)
