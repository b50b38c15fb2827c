/*
 * Opens a fixed external web page in the browser, using the fragment held by the owning info-popup
 * listener.
 */
package de.priraria.steuerphone2020.feature.tax_declaration.overview_list.view

import de.priraria.steuerphone2020.global.extensions.openExternalBrowser

class InfoLinkHandler(private val listener: InfoPopupClickListener) : () -> Unit {
    override fun invoke() {
        listener.fragment.openExternalBrowser("https://www.vendor.example/go/14140")
    }
}
