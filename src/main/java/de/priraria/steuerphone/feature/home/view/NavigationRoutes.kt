package de.priraria.steuerphone.feature.home.view

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import de.priraria.steuerphone.R

/** The tabs of the home screen's bottom bar: the tax declarations and the document box. */
enum class NavigationRoutes(@DrawableRes val icon: Int, @DrawableRes val selectedIcon: Int, @StringRes val label: Int) {
    Tax(R.drawable.ic_document_process, R.drawable.ic_document_process, R.string.home_tab_tax),
    Box(R.drawable.ic_document_open, R.drawable.ic_document_open, R.string.home_tab_box);

    /** The tab's route in the home screen's navigation host (its [name]). */
    val route: NavigationRoutes get() = this
}
