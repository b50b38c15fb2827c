/*
 * Shows a web shop page inside a WebView and reports back to the calling screen. The start URL
 * comes from an intent extra and is loaded by GET, or by POST when the intent's method is "POST".
 * Page loads toggle the loading indicator, and each finished page sets its title in the title bar.
 * The page can end the activity by navigating to the close URL, which returns the product type. A
 * JavaScript bridge forwards page analytics events to the event tracker on the main thread.
 */
package de.priraria.feature.purchase.buhl

import dagger.hilt.android.AndroidEntryPoint
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.view.MenuItem
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import tracking.EventTracker
import databinding.WebViewBinding
import resources.Drawables
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import localization.Texts
import org.json.JSONObject
import util.toBundle

@AndroidEntryPoint(PurchaseBaseActivity::class)
internal class WebViewActivity : Hilt_WebViewActivity() {

    companion object {

        private const val WEBSHOP_INTENT_URL = "WEBSHOP_INTENT_URL"
        private const val WEBSHOP_INTENT_HTTP_METHOD = "WEBSHOP_INTENT_HTTP_METHOD"
        private const val WEBSHOP_INTENT_HTTP_POST_BODY = "WEBSHOP_INTENT_HTTP_POST_BODY"

        /**
         * The post body extra is added only when non-null; with method "POST" and no body, loadUrl
         * posts an empty byte array.
         */
        fun createIntent(context: Context, url: String, httpMethod: String, httpPostBody: String?): Intent {
            return Intent(context, WebViewActivity::class.java).apply {
                putExtra(WEBSHOP_INTENT_URL, url)
                putExtra(WEBSHOP_INTENT_HTTP_METHOD, httpMethod)
                httpPostBody?.let { putExtra(WEBSHOP_INTENT_HTTP_POST_BODY, it) }
            }
        }

        /**
         * No HTTP method extra is set here, so loadUrl takes the GET branch; assigning flags
         * replaces any flags already on the intent.
         */
        fun start(context: Context, url: String) {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra(WEBSHOP_INTENT_URL, url)
            intent.flags = Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
            ContextCompat.startActivity(context, intent, null)
        }
    }

    /**
     * Neither builder above sets this extra, so it is null unless the caller added "PRODUCT_TYPE"
     * itself.
     */
    private val productType by lazy {
        intent.getStringExtra("PRODUCT_TYPE")
    }

    @Inject
    lateinit var eventTracker: EventTracker

    lateinit var binding: WebViewBinding

    override fun getContentRoot(): ConstraintLayout = binding.root

    override fun getScreenId() = 18

    /**
     * Back steps through the WebView's page history first and leaves the activity only when no
     * earlier page exists.
     */
    override fun onBackPressed() {
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // binding must be assigned before getContentRoot or setupWebView run, since touching the
        // lateinit property earlier throws.
        binding = WebViewBinding.inflate(layoutInflater)
        setSupportActionBar(binding.toolbar)
        setContentView(binding.root)

        setupActionBar()
        setupWebView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar up arrow goes through onBackPressed, so it also steps back through web
        // history.
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    private fun setupActionBar() {
        supportActionBar?.run {
            setHomeAsUpIndicator(Drawables.actionBarIcon)
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowTitleEnabled(true)
            setTitle(Texts.actionBarText)
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        val cookiesManager = CookieManager.getInstance()
        cookiesManager.setAcceptCookie(true)
        cookiesManager.setAcceptThirdPartyCookies(binding.webView, true)

        binding.webView.run {
            settings.javaScriptEnabled = true
            settings.setSupportZoom(false)
            // Without multiple-window support the WebView would not call
            // ChromeClient.onCreateWindow.
            settings.setSupportMultipleWindows(true)
            settings.domStorageEnabled = true

            webChromeClient = ChromeClient()
            webViewClient = ViewClient()
            // The second argument is the name under which page scripts reach this object.
            addJavascriptInterface(AnalyticsWebInterface(), "AnalyticsWebInterface")
        }

        // Without a URL extra the WebView stays empty.
        intent.getStringExtra(WEBSHOP_INTENT_URL)?.let { loadUrl(it) }
    }

    private fun loadUrl(url: String) {
        showLoading()
        when (intent.getStringExtra(WEBSHOP_INTENT_HTTP_METHOD)) {
            "POST" -> intent.getStringExtra(WEBSHOP_INTENT_HTTP_POST_BODY).orEmpty().toByteArray().also {
                binding.webView.postUrl(Uri.decode(url), it)
            }
            else -> {
                binding.webView.loadUrl(Uri.decode(url))
            }
        }
    }

    inner class ChromeClient : WebChromeClient() {

        // New windows are opened outside the app instead of inside this WebView.
        override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean {
            // extra holds the URL of the touched link; without one nothing is opened. Both paths
            // return false, so no new WebView window is created.
            val hitTestResult = view.hitTestResult
            val newWindowUrl = hitTestResult.extra ?: return false
            view.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(newWindowUrl)))
            return false
        }
    }

    inner class ViewClient : WebViewClient() {

        override fun onPageStarted(view: WebView?, url: String, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            showLoading()
        }

        override fun onPageFinished(view: WebView?, url: String) {
            super.onPageFinished(view, url)
            // A page without a title leaves an empty title.
            binding.titleBar.titleView.setTitle(view?.title.orEmpty())
            hideLoading()
        }

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            // A null request turns into the string "null", which never matches, so the WebView
            // loads the URL itself.
            return handleCloseUrl(request?.url.toString())
        }

        // The page asks to be closed by navigating to the close URL; the product type is handed back.
        private fun handleCloseUrl(url: String): Boolean {
            // Any URL containing the marker matches, wherever it appears.
            return if (url.contains("app://close-webview")) {
                setResult(
                    Activity.RESULT_OK,
                    Intent().apply {
                        putExtra("PRODUCT_TYPE", productType)
                    }
                )
                finish()
                true
            } else {
                false
            }
        }
    }

    inner class AnalyticsWebInterface {

        /**
         * Invalid JSON makes JSONObject throw. The tracker call is moved to the main thread
         * because the WebView calls this method on a thread of its own.
         */
        @JavascriptInterface
        fun logEvent(name: String, jsonParams: String?) {
            val bundle = jsonParams?.let { JSONObject(it).toBundle() }
            MainScope().launch(Dispatchers.Main) {
                eventTracker.logEvent(name, bundle)
            }
        }
    }
}
