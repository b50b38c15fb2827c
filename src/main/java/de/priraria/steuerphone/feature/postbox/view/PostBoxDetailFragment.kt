/*
 * Shows a popup dialog built from a PopupData that is stored in the arguments under "data": a
 * toolbar title, HTML content in a WebView, and up to two action buttons. newInstance stores the
 * data, onCreate applies the popup style, and onViewCreated reads the data back, binds the views
 * and fills them. Callers assign neutralAction, negativeAction and urlHandler as properties before
 * the buttons or links are used. Each button click dismisses the dialog before running its action.
 * Link events from the WebView go to urlHandler, and error and info events appear as toasts.
 */
package de.priraria.steuerphone.feature.postbox.view

import android.graphics.Color
import de.priraria.steuerphone.dialogfragment.BaseFragmentDialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import dagger.hilt.android.AndroidEntryPoint
import de.priraria.steuerphone.ui.PopupData
import resources.AttributeKeys
import resources.DialogResources
import extensions.hide
import extensions.onDebouncedClick
import extensions.showToast
import logging.AppLogger
import kp.DialogPathProvider
import resources.LayoutResources
import resources.ResourceIds
import settings.setFlag
import yn.HtmlTemplate
import helpui.HelpWebViewClient
import webview.WebEvent

/**
 * Post box detail view, displays a message with two actions
 */
@AndroidEntryPoint(BaseFragmentDialog::class)
class PostBoxDetailFragment : Hilt_PostBoxDetailFragment() {
    private lateinit var toolbar: Toolbar
    lateinit var backBtn: AppCompatImageView
    lateinit var popupButtonNeutral: Button
    lateinit var popupButtonNegative: Button
    lateinit var webView: WebView
    /**
     * Each becomes true once the matching action setter has run, even if null was assigned.
     */
    private var neutralSet = false
    private var negativeSet = false
    /**
     * Receives the text of each WebView link event; while it is null, link events are ignored.
     */
    var urlHandler: ((String) -> Unit)? = null

    var neutralAction: (() -> Unit)? = null
        set(value) {
            field = value
            neutralSet = true
        }

    var negativeAction: (() -> Unit)? = null
        set(value) {
            field = value
            negativeSet = true
        }

    companion object Factory {
        /**
         * The data is passed in the arguments bundle rather than set directly, and onViewCreated
         * reads it back under the same "data" key.
         */
        fun newInstance(data: PopupData) =
            PostBoxDetailFragment().apply {
                arguments = bundleOf("data" to data)
            }

    }

    private fun injectDependencies() {
        DialogPathProvider.instance.record("", "AA[M]", "")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        injectDependencies()
        // Set in onCreate because the dialog style has to be chosen before the dialog is created.
        setStyle(STYLE_NORMAL, DialogResources.popupStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(LayoutResources.postBoxDetail, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Done in onViewCreated because the dialog and its window exist by then.
        dialog?.window?.attributes?.windowAnimations =
            DialogResources.popupAnimations
        setFlag(this, AttributeKeys.postBoxDetail, false)
        setTransparentBackground()
        // A missing argument or a value of another type yields null, and the views are then bound
        // but left unfilled.
        val popupData: PopupData? = try {
            val data = arguments?.get("data")
            if (data is PopupData) data else null
        } catch (e: NullPointerException) {
            AppLogger.instance.e(e)
            null
        }

        // Binding comes before the setup calls because they write to the lateinit views, and it
        // runs even without data so the back button can still dismiss.
        bindViews(view)

        popupData?.let {
            setupTitle(it)
            setupNeutralButton(it)
            setupNegativeButton(it)
            // The header from HtmlTemplate is placed before the message body in one HTML string.
            val style = context?.let { ctx -> HtmlTemplate.header(ctx) }
            val html = style + it.htmlText
            // The string is loaded directly as UTF-8 HTML, with no base URL or history URL.
            webView.loadDataWithBaseURL(
                null,
                html,
                "text/html",
                "UTF-8",
                null
            )
            // Transparent, like the window, so the popup's own layout shows behind the text.
            webView.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    private fun setTransparentBackground() {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    private fun setupTitle(data: PopupData) {
        // A string resource takes precedence over a plain title, and with neither the toolbar
        // keeps its existing title.
        if (data.titleRes != null) {
            data.titleRes?.let { toolbar.title = getString(it) }
        } else if (data.title != null) {
            toolbar.title = data.title
        }
    }

    private fun setupNeutralButton(data: PopupData) {
        // If neither text field is set, a visible button keeps the text from its layout.
        if (data.showNeutralButton) {
            if (data.neutralButtonTextRes != null) {
                data.neutralButtonTextRes?.let { popupButtonNeutral.text = getString(it) }
            } else if (data.neutralButtonText != null) {
                popupButtonNeutral.text = data.neutralButtonText
            }
            // Dismisses first, so the action runs after the popup has begun closing.
            popupButtonNeutral.onDebouncedClick {
                dismiss()
                neutralAction?.invoke()
            }
        } else {
            // A hidden button never gets a click handler, so its action cannot run.
            popupButtonNeutral.hide()
        }
    }

    private fun setupNegativeButton(data: PopupData) {
        if (data.showNegativeButton) {
            if (data.negativeButtonTextRes != null) {
                data.negativeButtonTextRes?.let { popupButtonNegative.text = getString(it) }
            } else if (data.negativeButtonText != null) {
                popupButtonNegative.text = data.negativeButtonText
            }
            popupButtonNegative.onDebouncedClick {
                dismiss()
                negativeAction?.invoke()
            }
        } else {
            popupButtonNegative.hide()
        }
    }

    fun bindViews(v: View) {
        toolbar = v.findViewById(ResourceIds.toolbar)
        backBtn = v.findViewById(ResourceIds.backBtn)
        webView = v.findViewById(ResourceIds.webView)
        popupButtonNeutral = v.findViewById(ResourceIds.popupButtonNeutral)
        popupButtonNegative = v.findViewById(ResourceIds.popupButtonNegative)
        activity?.let {
            // The client is attached only while an activity is present and receives that activity
            // along with the event callback.
            webView.webViewClient = HelpWebViewClient(
                { result: WebEvent ->
                    when (result) {
                        is WebEvent.ErrorEvent -> {
                            // Error events show a long toast, info events a toast of default
                            // length, link events go to urlHandler, and other events are ignored.
                            context?.let { ctx ->
                                ctx.showToast(
                                    result.text,
                                    Toast.LENGTH_LONG
                                )
                            }
                        }
                        is WebEvent.InfoEvent -> {
                            context?.let { ctx ->
                                ctx.showToast(
                                    result.text
                                )
                            }
                        }
                        is WebEvent.LinkEvent -> {
                            urlHandler?.invoke(result.text)
                        }
                        else -> {}
                    }
                },
                it
            )
        }
        // The back button only dismisses and runs neither action.
        backBtn.onDebouncedClick {
            dismiss()
        }
    }
}
