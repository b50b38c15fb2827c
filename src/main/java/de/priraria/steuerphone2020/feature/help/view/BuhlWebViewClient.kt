/*
 * Intercepts link clicks inside a help WebView. A URL with either dialog prefix has the prefix
 * removed, is URL-decoded as UTF-8, and goes to the dialog callback. A help URL goes unchanged to
 * the help callback. Any other URL loads normally. Recognised prefixes return true even when their
 * listener is null, so the WebView never navigates to them.
 */
package de.priraria.steuerphone2020.feature.help.view

import android.webkit.WebView
import android.webkit.WebViewClient

import java.net.URLDecoder

class BuhlWebViewClient(
    private val dialogLinkClickListener: ((String) -> Unit)?,
    private val helpLinkClickListener: ((String) -> Unit)? = null
) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        return when {
            url.startsWith(schemeMain) -> {
                dialogLinkClickListener?.invoke(URLDecoder.decode(
                    url.replace(schemeMain, ""),
                    "UTF-8"
                ))
                true
            }
            url.startsWith(schemeSub) -> {
                dialogLinkClickListener?.invoke(URLDecoder.decode(
                    url.replace(schemeSub, ""),
                    "UTF-8"
                ))
                true
            }
            url.startsWith(schemeHelp) -> {
                helpLinkClickListener?.invoke(url)
                true
            }
            else -> false
        }
    }

    companion object {
        private const val schemeMain = "rsdlg:///"
        private const val schemeSub = "rsdlgsub:///"
        private const val schemeHelp = "help:///"
    }
}
