package de.priraria.steuerphone.feature.dialogInput.view

import de.priraria.feature.base.BaseActivity
import de.priraria.steuerphone.R
import de.priraria.steuerphone.global.navigation.view.GlobalNavigationView

/** The main screen's navigation menu as the form screen changes it. */
class NavigationViewModelImpl(private val activity: BaseActivity) {

    /** The receipts ("Belege") item's badge in the side menu is hidden once the basket's entries are seen. */
    fun hideReceiptBasketBadge() {
        activity.findViewById<GlobalNavigationView>(R.id.globalNavigationView)?.setBoxBadge(0)
    }
}
