package de.priraria.steuerphone.feature.home.viewModel

import `is`.CaseBounds

class DescendingBoundsComparator : Comparator<CaseBounds> {
    /**
     * The swapped arguments sort larger bounds first. Null bounds, if any, sort last.
     */
    override fun compare(a: CaseBounds, b: CaseBounds) = compareValues(b.bounds(), a.bounds())
}
