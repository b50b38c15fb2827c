/*
 * Shows the page given by the "url" argument in a full-screen dialog with a WebView that has
 * JavaScript enabled, and shows that page's origin above it. The URL is read in onCreate and
 * loaded in onViewCreated once the binding exists. The close button and system back first go back
 * in the WebView history and dismiss the dialog only when there is none. UrlInterceptClient
 * watches for the app-scheme redirect to the check page, logs it, passes its error query parameter
 * to onResult and closes the dialog.
 */
package de.priraria.feature.ident.providers.yes

import android.annotation.SuppressLint
import android.app.Dialog
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import de.priraria.steuerphone.dialogfragment.BaseFragmentDialog

import fk.YesWebViewBinding

import logging.AppLogger

import js.DialogResources

internal class YesWebViewFragment : BaseFragmentDialog() {
    private lateinit var url: String
    private var binding: YesWebViewBinding? = null

    /**
     * Called with the redirect's error value, or with null when that parameter is absent; if no
     * callback is set the redirect only dismisses the dialog.
     */
    private var onResult: ((String?) -> Unit)? = null

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        val origin = extractOrigin(url)
        binding?.apply {
            originText.setText(origin)
            webView.settings.javaScriptEnabled = true
            closeButton.setOnClickListener { goBackOrDismiss() }
            // Set before loadUrl so redirects from the page are routed through the interceptor.
            webView.webViewClient = UrlInterceptClient()
        }
        binding?.webView?.loadUrl(url)
    }

    private fun extractOrigin(url: String) : String {
        val regex = Regex("^https?:\\/\\/[^#?\\/]+")
        val match = regex.find(url)
        return match?.value.orEmpty()
    }

    private fun readUrlArgument() {
        // Throws if there are no arguments, and the cast throws if "url" is missing or not a
        // String.
        url = requireArguments().get(URL) as String
    }

    private fun goBackOrDismiss() {
        if (binding?.webView?.canGoBack() == true) binding?.webView?.goBack()
        else dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so url is already set for the callbacks that follow.
        readUrlArgument()
        super.onCreate(savedInstanceState)

        setStyle(STYLE_NORMAL, DialogResources.fullScreenStyle)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A custom Dialog so the system back key uses the same history-or-dismiss logic as the
        // close button.
        return object : Dialog(requireActivity(), theme) {
            override fun onBackPressed() {
                goBackOrDismiss()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = YesWebViewBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding means later binding?. calls do nothing instead of touching a
        // destroyed view.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.attributes?.windowAnimations = DialogResources.dialogAnimation
        setupWebView()
    }

    inner class UrlInterceptClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            // A null request becomes the text "null", which never matches the redirect check.
            val url = request?.url.toString()
            if (url.contains("appyesident://www.ident-portal.example/identifizierung/pruefen")) {
                AppLogger.e(Throwable("YES: url:$url"))
                // The error query parameter is read from the decoded redirect url;
                // getQueryParameter returns null when it is absent.
                val reason = Uri.parse(Uri.decode(url)).getQueryParameter("error")
                onResult?.invoke(reason)
                dismiss()
                // Returning true keeps the WebView from trying to load the app-scheme URL itself.
                return true
            }
            return super.shouldOverrideUrlLoading(view, request)
        }
    }

    companion object {
        private const val URL = "url"
    }
}
