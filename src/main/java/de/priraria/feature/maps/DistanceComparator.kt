package de.priraria.feature.maps

import de.priraria.feature.maps.model.Route

class DistanceComparator: Comparator<Route> {
    /**
     * Uses first-leg distance only; null sorts first, empty legs throws.
     */
    override fun compare(p0: Route, p1: Route): Int {
        val distanceP0 = p0.legs?.get(0)?.distance?.value
        val distanceP1 = p1.legs?.get(0)?.distance?.value
        return compareValues(distanceP0, distanceP1)
    }
}
