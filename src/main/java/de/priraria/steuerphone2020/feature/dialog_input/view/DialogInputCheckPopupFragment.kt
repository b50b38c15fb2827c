/*
 * Fills the shared popup's content area with either a labelled checkbox or HTML shown in a
 * WebView, and reports checkbox changes to one callback supplied by the caller. newInstance packs
 * the popup data and optional label text into the arguments. The base fragment's content hook
 * reads the text back and builds the checkbox row. Tapping the row flips the checkbox, and the
 * checkbox's own change listener forwards the new state, so row taps and direct toggles take the
 * same route.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view

import android.view.LayoutInflater
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.dialog_input.view.control.view.control_view.LabelTextView
import de.priraria.steuerphone2020.global.extensions.getBaseHtmlStyle
import de.priraria.steuerphone2020.global.extensions.setDebounceOnClickListener
import de.priraria.steuerphone2020.global.extensions.setToVisible
import de.priraria.steuerphone2020.global.view.PopupDialog
import de.priraria.steuerphone2020.global.view.PopupDialogFragment

class DialogInputCheckPopupFragment : PopupDialogFragment() {

    private lateinit var checkbox: AppCompatCheckBox
    private lateinit var checkboxContainer: ConstraintLayout
    private lateinit var checkboxLabel: LabelTextView

    /**
     * Null until setCheckBoxListener is called, so state changes before then go nowhere. It is
     * read at each change, so it may be set after the content is built.
     */
    private var listener: ((Boolean) -> Unit)? = null

    override fun addPopupContentContainerView(data: PopupDialog) {
        // With no text argument, as when newInstance got null, the method returns before inflating
        // anything, and the checkbox fields stay unassigned.
        val text = requireArguments()[TEXT] as? String ?: return
        val viewParent = view?.findViewById<FrameLayout>(R.id.popupContentContainer)
        val viewChild = LayoutInflater.from(context).inflate(R.layout.layout_dialog_input_check_popup_content, viewParent, false)
        viewParent?.addView(viewChild)
        viewParent?.setToVisible()

        checkbox = viewChild.findViewById(R.id.viewCheckBox)
        checkboxContainer = viewChild.findViewById(R.id.viewCheckBoxContainer)
        checkboxLabel = viewChild.findViewById(R.id.viewCheckBoxLabel)

        checkboxLabel.setText(text, false)

        // Setting isChecked fires the change listener below, so the row tap needs no call of its
        // own to the callback.
        checkboxContainer.setDebounceOnClickListener { checkbox.isChecked = !checkbox.isChecked }
        checkbox.setOnCheckedChangeListener { checkBox, newState -> listener?.invoke(newState) }
    }

    /** Shows check text with table markup, which a text view cannot lay out, in the popup's content area. */
    fun setHtmlContent(html: String) {
        // Returns without effect while the fragment has no view, so call it only once the view
        // exists.
        val viewParent = view?.findViewById<FrameLayout>(R.id.popupContentContainer) ?: return
        val webView = WebView(requireContext())
        webView.loadDataWithBaseURL(null, requireContext().getBaseHtmlStyle() + html, "text/html", "UTF-8", null)
        viewParent.addView(webView)
        viewParent.setToVisible()
    }

    fun setCheckBoxListener(listener: (Boolean) -> Unit) {
        this.listener = listener
    }

    companion object {
        private const val TEXT = "text"

        fun newInstance(data: PopupDialog, text: String?): DialogInputCheckPopupFragment {
            val f = DialogInputCheckPopupFragment()
            f.arguments = bundleOf("data" to data, TEXT to text)
            return f
        }
    }
}
