/*
 * Full-style dialog that shows a title and HTML text in a WebView, with a close button. The text
 * and title are set through setText and setTitle before the dialog is shown. Only the HTML text is
 * written to the saved state and restored in onCreate. The view binding exists only between
 * onCreateView and onDestroyView.
 */
package de.priraria.steuerphone.feature.dialogInput.view

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import de.priraria.steuerphone.dialogfragment.BaseFragmentDialog

import js.AttributeKeys
import js.DialogResources

import extensions.setDebouncedClickListener

import wn.InfoDialogBinding

import statusbar.setStatusBarColor

import yn.HtmlTemplate

class InfoDialogFragment : BaseFragmentDialog() {
    private var binding: InfoDialogBinding? = null
    private var htmlText: String? = null
    private var title: String? = null

    fun setText(text: String) {
        this.htmlText = text
    }

    fun setTitle(title: String) {
        this.title = title
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A restored text replaces whatever setText stored. setStyle has to run here, before the
        // dialog is created, for the theme to apply.
        savedInstanceState?.getString(KEY_HTML_TEXT)?.let { htmlText = it }
        setStyle(STYLE_NORMAL, DialogResources.infoDialogTheme)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(KEY_HTML_TEXT, htmlText)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = InfoDialogBinding.inflate(inflater, container, false)
        this.context?.let { context ->
            binding?.contentContainer?.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    AttributeKeys.infoDialogBackground,
                ),
            )
        }
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment holds no views after they are destroyed; every use of the
        // binding goes through safe calls.
        binding = null
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        setStatusBarColor(AttributeKeys.infoDialogBackground, false)

        binding?.header?.marqueeTitle?.setTitle(title.orEmpty())

        binding?.closeButton?.setDebouncedClickListener {
            dismiss()
        }
        // The HTML header from HtmlTemplate is prepended to the text. The WebView background is
        // then made transparent so the container's background colour shows through.
        val htmlString = getContext()?.let { HtmlTemplate.header(it) } + htmlText.orEmpty()
        binding?.webView?.loadDataWithBaseURL(null, htmlString, "text/html", "UTF-8", null)
        binding?.webView?.setBackgroundColor(Color.TRANSPARENT)
    }

    companion object {
        private const val KEY_HTML_TEXT = "info_dialog_html_text"

        fun newInstance() = InfoDialogFragment()
    }
}
