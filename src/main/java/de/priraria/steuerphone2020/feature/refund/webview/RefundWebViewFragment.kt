/*
 * Shows a refund summary as a dialog that pairs a native refund view, filled from a tax value
 * model, with a web view that renders passed-in HTML inside a template bundled in the assets.
 * Callers build it through newInstance, which stores the HTML and the model as arguments.
 * onViewCreated reads them back before initViews uses them, so that order must hold. Tapping the
 * underlined total runs an optional callback set by the host, and the toolbar close item dismisses
 * the dialog.
 */
package de.priraria.steuerphone2020.feature.refund.webview

import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.databinding.FragmentRefundWebviewBinding
import de.priraria.steuerphone2020.feature.dialog_input.view.TaxValueModel
import de.priraria.steuerphone2020.feature.vast.webview.IVastWebViewViewModel
import de.priraria.steuerphone2020.global.extensions.setStatusBarAppearance
import javax.inject.Inject
import kotlin.text.Charsets

class RefundWebViewFragment : DialogFragment() {
	
	@Inject
	lateinit var viewModel: IVastWebViewViewModel
	
	/**
	 * Set in onCreateView and cleared in onDestroyView, so the null-safe calls below do nothing
	 * while no view exists.
	 */
	private var binding: FragmentRefundWebviewBinding? = null
	
	private lateinit var htmlContent: String
	
	/**
	 * Set by the host; while it is null, tapping the total has no effect.
	 */
	var showFullTaxCalculationCallback: (() -> Unit)? = null
	
	private lateinit var taxValueModel: TaxValueModel
	
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
		FragmentRefundWebviewBinding.inflate(inflater, container, false).also {
			binding = it
		}.root
	
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		setupUi()
		setToolbar()
		// Both entries must come from newInstance: a missing HTML entry fails the cast, and a
		// missing model fails the non-null assertion.
		htmlContent = requireArguments().get(HTML) as String
		taxValueModel = requireArguments().getParcelable(TAX_VALUE_MODEL)!!
		initViews()
	}
	
	override fun getTheme(): Int {
		return R.style.WebViewDialogStyle
	}
	
	override fun onDestroyView() {
		super.onDestroyView()
		binding = null
	}
	
	private fun setupUi() {
		dialog?.window?.attributes?.windowAnimations = R.style.PopupDialogAnimation
		dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
		// change status bar appearance
		setStatusBarAppearance(R.color.buhl_blue, false)
	}
	
	private fun setToolbar() {
		binding?.toolbarRefund?.inflateMenu(R.menu.toolbar_action_menu_help)
		binding?.toolbarRefund?.setOnMenuItemClickListener {
			when (it.itemId) {
				R.id.closeButton -> {
					dismiss()
					true
				}
				else -> super.onOptionsItemSelected(it)
			}
		}
	}
	
	private fun initViews() {
		binding?.refundWebviewTotal?.paintFlags = Paint.UNDERLINE_TEXT_FLAG
		binding?.refundWebviewTotal?.setOnClickListener { showFullTaxCalculationCallback?.invoke() }
		binding?.refundView?.updateUI(taxValueModel)

		
		binding?.refundWebView?.settings?.setJavaScriptEnabled(true)
		// The template is read in full and the reader is closed by use, even if reading throws.
		val html = resources.assets.open("html/refund_index.html").bufferedReader(Charsets.UTF_8)
			.use {
				it.readText()
			}
		// Every placeholder occurrence is replaced; for example, a template body holding the
		// placeholder once becomes that body with the content string in its place.
		var webViewHtml = html.replace("#content#", htmlContent)
		
		// remove the XML declaration embedded in the content
		webViewHtml = webViewHtml.replace("<?xml version=\"1.0\" encoding=\"UTF-8\"?>", "")

		// The asset base URL lets relative links in the template, such as stylesheets or scripts,
		// resolve to files under the app's assets.
		binding?.refundWebView?.loadDataWithBaseURL(
			"file:///android_asset",
			webViewHtml,
			"text/html",
			"UTF-8",
			""
		)
	}
	
	companion object {
		
		const val TAG = "RefundWebViewFragment"
		
		private const val HTML = "$TAG.HTML"
		
		private const val TAX_VALUE_MODEL = "$TAG.TAX_VALUE_MODEL"
		
		fun newInstance(htmlContent: String, taxValueModel: TaxValueModel) = RefundWebViewFragment().apply {
			arguments = bundleOf(
				HTML to htmlContent,
				TAX_VALUE_MODEL to taxValueModel
			)
		}
		
	}
	
}
