/*
 * Shows a full-screen dialog whose web view loads the privacy policy page. Injection happens in
 * onCreate; onViewCreated then reads the type set by newInstance, styles the window, wires the
 * listeners and loads the page. Link callbacks and the close button are forwarded to listeners the
 * host assigns.
 */
package de.priraria.steuerphone2020.feature.vast.webview

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.databinding.FragmentVastWebviewBinding
import de.priraria.steuerphone2020.feature.help.view.BuhlWebViewClient
import de.priraria.steuerphone2020.global.BaseApplication
import javax.inject.Inject

class VastWebViewFragment : DialogFragment() {

    /**
     * Set between onCreateView and onDestroyView and null otherwise, so each access uses safe
     * calls.
     */
    private var binding: FragmentVastWebviewBinding? = null

    private lateinit var type: AstWebViewType

    /**
     * Assigned by the host; taps do nothing while these are null. The close listener does not
     * dismiss the dialog itself.
     */
    var closeButtonClickListener: (() -> Unit)? = null
    var hrefClickListener: ((String) -> Unit)? = null

    @Inject
    lateinit var viewModel: IVastWebViewViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        injectDependencies()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentVastWebviewBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.attributes?.windowAnimations = R.style.PopupDialogAnimation
        // Fails with an exception if the fragment was not built through newInstance, because the
        // arguments or the type are then missing.
        type = requireArguments().get(TYPE) as AstWebViewType
        setupUi()
        initViews()
        loadUrl()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun setupUi() {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
    }

    private fun injectDependencies() {
        (activity?.application as? BaseApplication)
            ?.appComponent?.getVastWebViewComponent(VastWebViewModule())?.inject(this)
    }

    private fun loadUrl() {
        // Nothing loads for a null or empty address, leaving the web view blank.
        if (type == AstWebViewType.PRIVACY && !viewModel.getPrivacyUrl().isNullOrEmpty()) {
            viewModel.getPrivacyUrl()?.let {
                binding?.vastWebView?.loadUrl(it)
            }
        }
    }

    private fun initViews() {
        // When the client calls back with a string, it goes to hrefClickListener and the dialog is
        // dismissed.
        binding?.vastWebView?.webViewClient = BuhlWebViewClient({
            hrefClickListener?.invoke(it)
            dismiss()
        })


        binding?.btnVastClose?.setOnClickListener {
            closeButtonClickListener?.invoke()
        }
        binding?.vastWebView?.settings?.javaScriptEnabled = true
    }

    override fun getTheme(): Int = R.style.FullScreenPopupFragmentStyle

    enum class AstWebViewType {
        PRIVACY
    }

    companion object {
        const val TAG = "VastWebViewFragment"

        private const val TYPE = "type"

        fun newInstance(
            type: AstWebViewType
        ) = VastWebViewFragment().apply {
            arguments = bundleOf(
                TYPE to type
            )
        }
    }
}
