package de.priraria.feature.maps

import de.priraria.feature.maps.model.Route

class DurationComparator: Comparator<Route> {
    /**
     * Uses first-leg duration only; null sorts first, empty legs throws.
     */
    override fun compare(p0: Route, p1: Route): Int {
        val durationP0 = p0.legs?.get(0)?.duration?.value
        val durationP1 = p1.legs?.get(0)?.duration?.value
        return compareValues(durationP0, durationP1)
    }
}
