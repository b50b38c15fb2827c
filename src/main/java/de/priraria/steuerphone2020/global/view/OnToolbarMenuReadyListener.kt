package de.priraria.steuerphone2020.global.view

import android.view.Menu

/** Gets notified when the toolbar menu is ready. */
interface OnToolbarMenuReadyListener {
    /**
     * Receives the inflated toolbar menu once it can be modified.
     */
    fun onToolbarMenuReady(menu: Menu)
}
