/*
 * Orders routes ascending by first-leg duration value; compareValues puts a missing leg or
 * duration before any number.
 */
package de.priraria.feature.maps

import de.priraria.feature.maps.model.Route

class DurationComparator: Comparator<Route> {
    override fun compare(first: Route, second: Route): Int {
        val firstDuration = first.legs?.get(0)?.duration?.value
        val secondDuration = second.legs?.get(0)?.duration?.value
        return compareValues(firstDuration, secondDuration)
    }
}
