/*
 * Shows a full-screen dialog with a WebView page for the one service-content type stored in its
 * arguments. The view model comes from an injected factory that is given that type. After the view
 * is created, the fragment sets the title from the type. It then collects an optional link while
 * the view is started, starts vm.load(), and loads every URL that vm.url emits. Once the first
 * page has finished, WebClient sends link taps to a mail app, the OSS licences screen or an
 * external app.
 */
package de.priraria.feature.support.serviceContent

import de.priraria.steuerphone.dialogfragment.BaseFragmentDialog
import android.annotation.SuppressLint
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
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewmodel.CreationExtras
import dispatchers.AppDispatchers
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import dagger.hilt.android.AndroidEntryPoint
import servicecontent.ServiceContentType
import javax.inject.Inject
import js.DialogResources
import kotlinx.coroutines.launch
import pl.R
import ql.FragmentServiceContentBinding

@AndroidEntryPoint(BaseFragmentDialog::class)
class ServiceContentFragment : Hilt_ServiceContentFragment() {

    companion object {
        /**
         * The "type" key is the one both factory create methods read back, and bundleOf accepts
         * the value only if a Bundle can hold its type.
         */
        fun newInstance(type: ServiceContentType): ServiceContentFragment = ServiceContentFragment().apply {
            arguments = bundleOf("type" to type)
        }
    }

    @Inject lateinit var viewModelFactory: ServiceContentViewModel.Factory
    private var binding: FragmentServiceContentBinding? = null
    /**
     * The value is lazy, so the arguments and the injected factory are read only at first use, in
     * initViews. ViewModelProvider keeps the instance across configuration changes, so the factory
     * runs only when no model is stored yet.
     */
    private val vm: ServiceContentViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // requireArguments throws if the fragment was not built through newInstance, and
                // the cast fails if "type" is absent.
                val type = requireArguments()["type"] as ServiceContentType
                return viewModelFactory.create(type) as T
            }

            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
                val type = requireArguments()["type"] as ServiceContentType
                return viewModelFactory.create(type) as T
            }

        }).get(ServiceContentViewModel::class.java)
    }
    /**
     * The flag stays false until the first onPageFinished, then stays true for later URLs too,
     * because every WebClient writes this fragment field.
     */
    private var pageLoaded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate, before the dialog is created, so the theme applies to it.
        setStyle(STYLE_NORMAL, DialogResources.dialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentServiceContentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding stops views from outliving the view lifecycle, so every later
        // access goes through binding?.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The window exists at this point, so the animations can be set on it.
        dialog?.window?.attributes?.windowAnimations = DialogResources.dialogAnimation
        initViews()
        observeUrl()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initViews() {
        // As an expression over the type, this when must cover every case, so a new content type
        // needs its own title string here.
        val text = getString(
            when (vm.contentType) {
                ServiceContentType.TermsOfUse -> R.string.terms_of_use
                ServiceContentType.PrivacyPolicy -> R.string.privacy_policy
                ServiceContentType.Contact -> R.string.contact
                ServiceContentType.Support -> R.string.support
                ServiceContentType.ProgramScope -> R.string.program_scope
                ServiceContentType.NPS -> R.string.nps
            }
        )

        binding?.apply {
            title.text = text
            webView.settings.javaScriptEnabled = true
            webView.settings.domStorageEnabled = true

            closeButton.setOnClickListener {
                dismiss()
            }
        }

        // Collect the optional link while the view is at least STARTED
        val linkFlow = vm.link
        val owner = viewLifecycleOwner
        // Tied to viewLifecycleOwner, the collection ends when the view is destroyed, and
        // repeatOnLifecycle restarts it each time the view returns to STARTED.
        owner.lifecycleScope.launch(AppDispatchers.dispatcher()) {
            owner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                linkFlow.collect {
                    // A null link hides the container, while a non-null link shows it and rebinds
                    // its text and click handler.
                    binding?.linkContainer?.isVisible = it != null
                    it?.let {
                        binding?.linkText?.apply {
                            setText(getString(it.textRes))
                            paint.isUnderlineText = true
                            // Inside this lambda, it still means the link, because the view
                            // parameter is named _.
                            setOnClickListener { _ -> it.onClick() }
                        }
                    }
                }
            }
        }
        // Loading fills url and link, and their observers above react to them.
        vm.load()
    }

    private fun observeUrl() {
        vm.url.observe(viewLifecycleOwner) {
            // A new client is set on each emission, but it shares the fragment's pageLoaded flag.
            binding?.webView?.webViewClient = WebClient()
            binding?.webView?.loadUrl(it)
        }
    }

    inner class WebClient : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            pageLoaded = true
        }

        /**
         * Once the initial page has loaded, links are handled outside the web view:
         * mailto links open a mail app, the licence link opens the OSS licences screen
         * and everything else is opened externally.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            // Before the first page finishes, returning false lets the WebView follow redirects on
            // its own.
            if (pageLoaded) {
                val url = request?.url.toString()
                when {
                    // The URL matches if "mailto" appears anywhere in it, not only in the scheme.
                    url.contains("mailto") -> sendEmail(url)
                    url == "app://show_licence" || url == "https://show_licence/" -> {
                        startActivity(Intent(activity, OssLicensesMenuActivity::class.java))
                        OssLicensesMenuActivity.setActivityTitle(getString(R.string.licences))
                    }

                    else -> openUrl(url)
                }
                // Returning true keeps the WebView from loading the URL itself.
                return true
            }
            return false
        }
    }

    /**
     * Nothing happens once the fragment is detached, because activity is null then.
     */
    fun sendEmail(url: String) {
        activity?.startActivity(
            Intent(Intent.ACTION_SENDTO, Uri.parse(url))
        )
    }

    /**
     * ACTION_VIEW lets the system pick an app, usually a browser, and nothing happens when
     * activity is null.
     */
    fun openUrl(url: String) {
        activity?.startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse(url))
        )
    }
}
