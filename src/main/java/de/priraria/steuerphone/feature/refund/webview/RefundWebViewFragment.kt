/*
 * Full-screen dialog showing a refund amount above an HTML explanation. newInstance puts the HTML
 * and the TaxValueModel into the arguments, and onViewCreated reads them back before it builds the
 * content and the toolbar. The HTML is placed into an asset page template and loaded into a
 * WebView with JavaScript enabled. The underlined link runs the full-calculation callback, and the
 * toolbar's navigation button dismisses the dialog.
 */
package de.priraria.steuerphone.feature.refund.webview

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.R
import common.R as CommonR
import databinding.RefundWebViewBinding
import de.priraria.steuerphone.dialogfragment.BaseFragmentDialog
import de.priraria.steuerphone.feature.dialogInput.model.TaxValueModel
import design.R as DesignR
import statusbar.setStatusBarColor

class RefundWebViewFragment : BaseFragmentDialog() {
  private lateinit var htmlContent: String
  private lateinit var taxValueModel: TaxValueModel
  /**
   * Cleared in onDestroyView so the views are not held after they are destroyed; every later
   * access uses safe calls and does nothing while it is null.
   */
  private var binding: RefundWebViewBinding? = null
  private var fullTaxCalculationCallback: (() -> Unit)? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setStyle(
      DialogFragment.STYLE_NORMAL,
      DesignR.style.dialog_theme,
    )
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View? {
    binding = RefundWebViewBinding.inflate(inflater, container, false)
    return binding?.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    binding = null
  }

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?,
  ) {
    super.onViewCreated(view, savedInstanceState)
    configureWindow()
    // Must run before loadHtmlContent and setupToolbar, which read both lateinit fields.
    // requireArguments throws when no arguments were set, and the casts throw if a key holds
    // another type.
    htmlContent = requireArguments().get(HTML_KEY) as String
    taxValueModel = requireArguments().getParcelable<Parcelable>(TAX_VALUE_MODEL_KEY) as TaxValueModel
    loadHtmlContent()
    setupToolbar()
  }

  @SuppressLint("SetJavaScriptEnabled")
  private fun loadHtmlContent() {
    binding?.fullCalculationLink?.paintFlags = Paint.UNDERLINE_TEXT_FLAG
    binding?.fullCalculationLink?.setOnClickListener { onFullCalculationClick(it) }
    binding?.refundView?.showTaxValue(taxValueModel)
    binding?.webView?.settings?.javaScriptEnabled = true
    // Embed the content into the page template and strip the XML declaration
    val indexHtml =
      resources.assets
        .open("html/refund_index.html")
        .bufferedReader()
        .use { it.readText() }
        .replace(
          "#content#",
          htmlContent,
        ).replace(
          "<?xml version=\"1.0\" encoding=\"UTF-8\"?>",
          "",
        )
    // With this base URL, relative references in the page resolve against the app's assets folder.
    binding?.webView?.loadDataWithBaseURL("file:///android_asset", indexHtml, "text/html", "UTF-8", "")
  }

  private fun onFullCalculationClick(view: View) {
    // Does nothing when no callback has been set.
    fullTaxCalculationCallback?.invoke()
  }

  private fun setupToolbar() {
    binding?.toolbar?.apply {
      setNavigationContentDescription(CommonR.string.toolbar_navigation_description)
      setNavigationOnClickListener { onNavigationClick(it) }
    }
    binding?.toolbarContent?.marqueeView?.apply {
      // The title string is filled with the model's tax year.
      setTitle(getString(R.string.refund_toolbar_title, taxValueModel.taxYear))
    }
  }

  private fun onNavigationClick(view: View) {
    dismiss()
  }

  private fun configureWindow() {
    dialog?.window?.apply {
      // The transparent window background leaves only the inflated layout visible.
      attributes?.windowAnimations = DesignR.style.dialog_animation
      setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
    setStatusBarColor(DesignR.color.status_bar_background, false)
  }

  fun showDialog(fragmentManager: FragmentManager) {
    show(fragmentManager, "RefundWebViewFragment")
  }

  /**
   * The callback is not put into the arguments; it lasts only as long as this instance.
   */
  fun setFullTaxCalculationCallback(callback: (() -> Unit)?) {
    this.fullTaxCalculationCallback = callback
  }

  companion object {
    fun newInstance(
      htmlContent: String,
      taxValueModel: TaxValueModel,
      showFullTaxCalculationCallback: () -> Unit,
    ): RefundWebViewFragment =
      RefundWebViewFragment().apply {
        // Both values go into the arguments bundle, and onViewCreated reads the model back as a
        // Parcelable and casts it to TaxValueModel.
        arguments = bundleOf(HTML_KEY to htmlContent, TAX_VALUE_MODEL_KEY to taxValueModel)
        setFullTaxCalculationCallback(showFullTaxCalculationCallback)
      }

    private const val HTML_KEY = "RefundWebViewFragment.HTML"
    private const val TAX_VALUE_MODEL_KEY = "RefundWebViewFragment.TAX_VALUE_MODEL"
  }
}
