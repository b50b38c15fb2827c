package de.priraria.steuerphone.feature.dialogInput.view.control.view

import links.LinkHandler
import webview.WebEvent

/** A link tapped in a form block: a form dialog's link opens that dialog, any other goes to the [linkHandler]. */
class ClickEventHandler(private val linkHandler: LinkHandler?, private val openDialog: ((String) -> Unit)?) {
    fun handleWebEvent(webEvent: WebEvent) {
        if (webEvent is WebEvent.LinkEvent && openDialog != null) openDialog.invoke(webEvent.text) else openLink(webEvent.text)
    }

    fun openLink(url: String) {
        if (url.isNotBlank()) linkHandler?.onLinkClicked(url)
    }
}
