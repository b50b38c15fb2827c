package helpui

import android.app.Activity
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import java.net.URLDecoder
import webview.WebEvent

/**
 * The help page's links: a link to a form dialog ("rsdlg:///path", "rsdlgsub:///path") goes to
 * [onEvent] as a [WebEvent.LinkEvent] with the decoded path, a link to another help page
 * ("help:///...") as a [WebEvent.InfoEvent]; a page that fails to load as a [WebEvent.ErrorEvent].
 * Other addresses load in the page.
 */
class HelpWebViewClient(
    private val onEvent: (WebEvent) -> Unit,
    private val activity: Activity,
) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val url = request.url.toString()
        val event = when {
            url.startsWith(SCHEME_MAIN) -> WebEvent.LinkEvent(URLDecoder.decode(url.removePrefix(SCHEME_MAIN), "UTF-8"))
            url.startsWith(SCHEME_SUB) -> WebEvent.LinkEvent(URLDecoder.decode(url.removePrefix(SCHEME_SUB), "UTF-8"))
            url.startsWith(SCHEME_HELP) -> WebEvent.InfoEvent(url)
            else -> return false
        }
        if (!activity.isFinishing) onEvent(event)
        return true
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        if (request.isForMainFrame && !activity.isFinishing) onEvent(WebEvent.ErrorEvent(error.description.toString()))
    }

    private companion object {
        const val SCHEME_MAIN = "rsdlg:///"
        const val SCHEME_SUB = "rsdlgsub:///"
        const val SCHEME_HELP = "help:///"
    }
}
