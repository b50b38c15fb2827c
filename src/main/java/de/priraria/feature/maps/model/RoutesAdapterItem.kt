/*
 * Bundles sorted and unsorted route lists with shortest and fastest indices.
 */
package de.priraria.feature.maps.model

data class RoutesAdapterItem(
    val sortedRoutes: List<Route>,
    val unsortedRoutes: List<Route>,
    val shortestIndex: Int,
    val fastestIndex: Int
)
