/*
 * Flattens the header while the overview list is at its top, and lifts it to the default elevation
 * once it scrolls.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.view

import de.priraria.steuerphone2020.R

class HeaderElevationListener(private val observer: DialogOverviewListObserver) :
        (Int) -> Unit {
    override fun invoke(scrollY: Int) {
        if (scrollY == 0) {
            observer.fragment.binding?.header?.elevation = 0f
        } else {
            observer.fragment.binding?.header?.elevation =
                observer.fragment.resources.getDimension(R.dimen.default_elevation_normal)
        }
    }
}
