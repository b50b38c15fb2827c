/*
 * Full-screen dialog that shows one web page, chosen by a WebViewType passed in its arguments.
 * newInstance stores the type, and onCreate reads it back and hands it to WebViewModule for
 * injection. The injected view model then posts an address, which the observer loads into the
 * WebView. The inner client lets the first page load in place and afterwards sends every
 * navigation to an outside app, using the shared initialLoadFinished flag.
 */
package de.priraria.steuerphone2020.feature.webview

import android.content.Intent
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
import de.priraria.steuerphone2020.global.BaseApplication
import javax.inject.Inject

class WebViewFragment : DialogFragment() {

    companion object {

        /**
         * Bundle key for the type: newInstance writes it and loadArgs reads it back.
         */
        private const val TYPE = "type"

        /**
         * The enum is kept in the arguments bundle, so the type survives when the system recreates
         * the fragment.
         */
        fun newInstance(type: WebViewType): WebViewFragment {
            return WebViewFragment().apply {
                arguments = bundleOf(TYPE to type)
            }
        }
    }

    private lateinit var type: WebViewType
    private var binding: FragmentWebviewBinding? = null
    /**
     * Set true by the client when the first page finishes and never reset, so it decides for the
     * whole fragment whether navigations stay in the WebView.
     */
    private var initialLoadFinished = false

    @Inject
    lateinit var viewModel: IWebViewViewModel

    /**
     * loadArgs must run before injectDependencies, because the module is built from the type.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        loadArgs()
        injectDependencies()
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.WebViewDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentWebviewBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The dialog?. chain makes this do nothing when the fragment is shown without a dialog.
        dialog?.window?.attributes?.windowAnimations = R.style.SlideInAnimation
        initViews()
        observeWebViewData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding once the view is gone keeps the fragment from holding the old view
        // hierarchy; the binding?. calls elsewhere then do nothing.
        binding = null
    }

    private fun initViews() {
        // This when is exhaustive, so a new WebViewType constant will not compile until it gets a
        // title here.
        val title = when (type) {
            WebViewType.TermsOfUse -> getString(R.string.terms_of_use)
            WebViewType.PrivacyPolicy -> getString(R.string.privacy)
            WebViewType.Contact -> getString(R.string.contact)
            WebViewType.Support -> getString(R.string.support)
            WebViewType.ProgramScope -> getString(R.string.program_scope)
            WebViewType.NPS -> getString(R.string.nps)
        }
        binding?.apply {
            webViewFragmentTitle.text = title
            webView.settings.javaScriptEnabled = true
            webViewFragmentBackIcon.setOnClickListener {
                dismiss() // hide dialog
            }
        }
    }

    /**
     * ACTION_SENDTO with the mailto URI lets a mail app open a draft for that address. Like
     * handleHttpLink, startActivity throws ActivityNotFoundException if no app can handle the
     * intent.
     */
    fun handleEmailLink(url: String) {
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse(url)
        }
        requireActivity().startActivity(intent)
    }

    /**
     * Hands the address to whichever app handles ACTION_VIEW for it, typically a browser.
     */
    fun handleHttpLink(url: String) {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(url)
        }
        requireActivity().startActivity(intent)
    }

    private fun loadArgs() {
        // requireArguments throws if no arguments were set, and the cast fails if the value is
        // missing or not a WebViewType, so the fragment must be created through newInstance.
        type = requireArguments()[TYPE] as WebViewType
    }

    /**
     * If the application is not a BaseApplication or has no component, the ?. chain skips
     * injection and viewModel stays uninitialized, so the first access to it throws.
     */
    private fun injectDependencies() {
        (activity?.application as? BaseApplication)?.appComponent?.getWebViewComponent(
            WebViewModule(type)
        )?.inject(this)
    }

    /**
     * Observing with viewLifecycleOwner stops delivery once the view is destroyed. Each posted
     * address installs a fresh client and loads that address.
     */
    private fun observeWebViewData() {
        viewModel.getUrlLiveData().observe(viewLifecycleOwner) { url ->
            binding?.webView?.webViewClient = URLWebViewClient()
            binding?.webView?.loadUrl(url)
        }
    }

    inner class URLWebViewClient : WebViewClient() {
        /**
         * Returning false lets the WebView load the address itself, which covers redirects during
         * the first load. After the first page finishes, returning true stops the WebView and
         * sends the address to an outside app, for example a link tapped on the shown page.
         */
        override fun shouldOverrideUrlLoading(view: WebView?,request: WebResourceRequest?): Boolean {
            if (initialLoadFinished) {
                val url = request?.url.toString()
                // Only the prefix is checked, so any address starting with mailto goes to the mail
                // path and everything else goes to ACTION_VIEW.
                if (url.startsWith("mailto")) {
                    handleEmailLink(url)
                } else {
                    handleHttpLink(url) // open further links outside the WebView
                }
                return true
            } else {
                return false // let the WebView load the initial page itself
            }
        }

        /**
         * Runs when a page load completes and flips the shared flag that shouldOverrideUrlLoading
         * reads.
         */
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            initialLoadFinished = true
        }
    }
}
