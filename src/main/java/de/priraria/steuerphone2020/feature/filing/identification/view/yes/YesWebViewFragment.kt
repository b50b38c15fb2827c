/*
 * Shows an identification web page in a full-screen dialog and reports how the flow ended.
 * `newInstance` puts the URL into the arguments, `onCreate` reads it back, and `initViews` loads
 * it with JavaScript enabled, using the result of `getMainUrl` as the title. Both the hardware
 * back button and the back icon go to `onBack`, which steps back through the page history and only
 * closes the dialog when there is none. When the page navigates to the identification-check
 * redirect, the URL client passes that URL's `error` query parameter to the registered callback
 * and closes the dialog.
 */
package de.priraria.steuerphone2020.feature.filing.identification.view.yes

import android.app.Dialog
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.databinding.FragmentWebviewBinding
import de.priraria.steuerphone2020.global.extensions.getMainUrl

import timber.log.Timber

class YesWebViewFragment : DialogFragment() {

    /**
     * Set in `onCreateView` and cleared in `onDestroyView`, so the destroyed views are not kept;
     * every `?.` access through it does nothing while it is null.
     */
    private var binding : FragmentWebviewBinding? = null
    private lateinit var url : String

    /**
     * Receives the redirect's `error` query parameter, which is null when the redirect has none;
     * nothing is reported if no listener was set.
     */
    private var urlCallbackListener : ((String?) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A custom dialog is needed so the hardware back button runs `onBack` instead of closing
        // the dialog right away.
        return object : Dialog(requireActivity(), theme) {
            override fun onBackPressed() {
                this@YesWebViewFragment.onBack()
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before `super.onCreate`, so `url` is set before any view code reads it; it throws
        // if the arguments are missing or hold no String under the key.
        loadArgs()
        super.onCreate(savedInstanceState)
        // The style is set here, before `onCreateDialog` reads `theme` for the dialog it builds.
        setStyle(STYLE_NORMAL, R.style.WebViewDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        this.binding = FragmentWebviewBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The dialog and its window only exist once the view is created, so the slide animation is
        // applied here.
        dialog?.window?.attributes?.windowAnimations = R.style.SlideInAnimation
        initViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this.binding = null
    }

    private fun initViews() {
        val webViewTitle = this.url.getMainUrl()
        binding?.webViewFragmentTitle?.text = webViewTitle
        binding?.webView?.settings?.javaScriptEnabled = true
        binding?.webViewFragmentBackIcon?.setOnClickListener { onBack() }
        // The client must be installed before the page starts navigating, or the closing redirect
        // would not be caught.
        binding?.webView?.webViewClient = URLWebViewClient()
        binding?.webView?.loadUrl(url)
    }

    fun setUrlCallbackListener(urlCallbackListener: ((String?) -> Unit)?) {
        this.urlCallbackListener = urlCallbackListener
    }

    private fun loadArgs(){
        url = requireArguments().get(URL) as String
    }

    private fun onBack(){
        val webView = binding?.webView
        // After `onDestroyView` the web view is null, so back simply closes the dialog.
        if(webView != null && webView.canGoBack()){
            webView.goBack()
        } else {
            dismiss()
        }
    }

    inner class URLWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            // `orEmpty` turns a null request into an empty string, which never matches the
            // redirect.
            val url = request?.url?.toString().orEmpty()
            // Redirect that ends the identification flow
            if(url.contains("steuerphoneyesident://www.tax-portal.example/identifizierung/pruefen")){
                Timber.e("YES: url:$url")
                val uri = Uri.parse(url)
                val error = uri.getQueryParameter("error")
                urlCallbackListener?.invoke(error)
                dismiss()
            }
            // The default result is returned for every URL, the matched redirect included.
            return super.shouldOverrideUrlLoading(view, request)
        }
    }

    companion object{
        /**
         * This is the only shown place that puts the URL argument which `loadArgs` requires.
         */
        fun newInstance(url: String): YesWebViewFragment {
            return YesWebViewFragment().apply {
                this.arguments = bundleOf(URL to url)
            }
        }
        private const val URL = "url"
    }

}
