/*
 * Orders routes ascending by first-leg distance value; compareValues puts a missing leg or
 * distance before any number.
 */
package de.priraria.feature.maps

import de.priraria.feature.maps.model.Route

class DistanceComparator: Comparator<Route> {
    override fun compare(first: Route, second: Route): Int {
        val firstDistance = first.legs?.get(0)?.distance?.value
        val secondDistance = second.legs?.get(0)?.distance?.value
        return compareValues(firstDistance, secondDistance)
    }
}
