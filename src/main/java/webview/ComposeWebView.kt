package webview

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.webkit.WebResourceRequest
import android.webkit.WebViewClient
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import de.priraria.core.util.movementMethod.BuhlMovementState

/**
 * The page a [WebView] shows: its address (with [postData] it is posted), whether it is still loading, and who decides
 * about a tapped link first ([capturePress]: true when the app took it, so the page does not follow it).
 */
class WebViewState(val url: String, val postData: ByteArray?, val capturePress: (BuhlMovementState) -> Boolean) {
    var isLoading by mutableStateOf(true)
}

/** Back through the page's history. */
class WebViewNavigator {
    var canGoBack by mutableStateOf(false)
    internal var webView: android.webkit.WebView? = null

    fun navigateBack() {
        webView?.goBack()
    }
}

@Composable
fun rememberWebViewState(url: String, capturePress: (BuhlMovementState) -> Boolean): WebViewState =
    remember(url) { WebViewState(url, null, capturePress) }

@Composable
fun rememberPostWebViewState(url: String, postData: ByteArray, capturePress: (BuhlMovementState) -> Boolean): WebViewState =
    remember(url) { WebViewState(url, postData, capturePress) }

@Composable
fun rememberWebViewNavigator(): WebViewNavigator = remember { WebViewNavigator() }

/** An Android web view in Compose; a tapped link that is no web page goes to the system. */
@Composable
fun WebView(
    state: WebViewState,
    modifier: Modifier = Modifier,
    navigator: WebViewNavigator = rememberWebViewNavigator(),
    onCreated: (android.webkit.WebView) -> Unit = {},
) = AndroidView(modifier = modifier, factory = { context ->
    android.webkit.WebView(context).apply {
        onCreated(this)
        navigator.webView = this
        webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: android.webkit.WebView, request: WebResourceRequest): Boolean {
                val url = request.url
                val movement = if (url.scheme == "http" || url.scheme == "https") {
                    BuhlMovementState.Follow(url.toString())
                } else {
                    try {
                        view.context.startActivity(Intent(Intent.ACTION_VIEW, url))
                    } catch (e: ActivityNotFoundException) {
                        // no app takes it: the tap does nothing
                    }
                    BuhlMovementState.Consumed
                }
                return state.capturePress(movement)
            }

            override fun onPageStarted(view: android.webkit.WebView, url: String?, favicon: Bitmap?) {
                state.isLoading = true
            }

            override fun onPageFinished(view: android.webkit.WebView, url: String?) {
                state.isLoading = false
                navigator.canGoBack = view.canGoBack()
            }
        }
        state.postData?.let { postUrl(state.url, it) } ?: loadUrl(state.url)
    }
})
