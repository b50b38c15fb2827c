/*
 * Shows help or info HTML in a WebView that acts as a control which never takes part in focus
 * styling or validation. setData installs a WebViewClient and loads the text wrapped in a
 * string-resource template. Taps on links go to that client rather than loading inside the view.
 * Depending on the URL prefix, the client opens another dialog through the view model, starts a
 * mail chooser, opens a help link in a Chrome Custom Tab, or hands http links to an external
 * viewer.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.view.control_view

import android.content.Context
import android.content.Intent
import android.net.MailTo
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.dialog_input.IControlView
import de.priraria.steuerphone2020.feature.dialog_input.IDialogInputViewModel
import de.priraria.steuerphone2020.feature.dialog_input.view.FocusStateListener
import de.priraria.steuerphone2020.feature.dialog_input.view.NeedsValidationOnLoseFocus
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.DialogNavigationEventRequestedModel
import de.priraria.steuerphone2020.global.extensions.openChromeCustomTab

class InfoBoxHintView : WebView, IControlView {
    /**
     * All three constructors turn off the vertical fading edge and scroll bar, so the content
     * shows as a static block inside the form.
     */
    constructor(context: Context) : super(context) {
        setVerticalFadingEdgeEnabled(false)
        isVerticalScrollBarEnabled = false
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setVerticalFadingEdgeEnabled(false)
        isVerticalScrollBarEnabled = false
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        setVerticalFadingEdgeEnabled(false)
        isVerticalScrollBarEnabled = false
    }

    override fun getBackgroundView(): View = this

    override fun setBackgroundFocused() {
        // noop
    }

    override fun setBackgroundUnFocused() {
        // noop
    }

    override var focusStateListener: FocusStateListener? = null

    override fun onFocusCleared(
        forceHideKeyboard: Boolean,
        dialogNavigationEventRequested: DialogNavigationEventRequestedModel?,
        selectableControlRequestsUpdateAction: (() -> Unit)?
    ): NeedsValidationOnLoseFocus {
        setBackgroundUnFocused()
        selectableControlRequestsUpdateAction?.invoke()
        // No focus is cleared here. The view only runs the update callback and never asks for
        // validation.
        return NeedsValidationOnLoseFocus.NO
    }

    override fun getTagAsString(): String? = if (tag is String) tag as String? else null

    override fun getRootControlView(): View = this

    override fun setViewTag(tag: Any) {
        this.tag = tag
    }

    fun setData(
        data: String,
        viewModel: IDialogInputViewModel,
        activity: AppCompatActivity?,
        isLongText: Boolean
    ) {
        // A new client is installed on each call, so the view model and activity from the latest
        // setData call handle links.
        webViewClient = InfoBoxWebViewClient(viewModel, activity)

        var title = ""
        // The expanded template is chosen for long text. Either way, data is formatted into the
        // resource string, and that result is the HTML that gets loaded.
        if (isLongText)
            title = context.getString(R.string.help_webview_container_expanded, data)
        else
            title = context.getString(R.string.help_webview_container, data)

        // With the asset base URL, relative references in the HTML such as styles or images
        // resolve against the app's assets folder.
        loadDataWithBaseURL("file:///android_asset/", title, "text/html", "UTF-8", null)
    }

    override fun setDueStateMark(isFocused: Boolean, isEnabled: Boolean) {}

    override fun setVastStateMark(isFocused: Boolean, isEnabled: Boolean) {}

    override fun handleTouchEvents() {}

    private class InfoBoxWebViewClient(
        private val viewModel: IDialogInputViewModel,
        private val activity: AppCompatActivity?
    ) : WebViewClient() {
        /**
         * Returns false, letting the WebView load the request itself, only when the request or its
         * URL is null. Every other URL returns true, and that includes ones matching no prefix
         * below, which are then dropped without any action. So the view never navigates away from
         * the loaded HTML.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            val url = request?.url?.toString() ?: return false
            when {
                // Both dialog prefixes are passed unchanged to the view model, which decides the
                // target dialog from the full URL.
                url.startsWith(schemeMain) or url.startsWith(schemeSub) -> {
                    viewModel.goToDialogByUrl(url)
                }
                url.startsWith("mailto:") -> {
                    // open activity mail from mailto link
                    if (activity == null || activity.isFinishing) {
                        return true
                    }
                    val mailTo = MailTo.parse(url)
                    val emailIntent = Intent(Intent.ACTION_SEND)
                    // The parsed fields are copied into a send intent. The recipient and cc each
                    // go in as a single-entry array, and a missing cc puts null under EXTRA_CC.
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf<String>(mailTo.to))
                    emailIntent.putExtra(Intent.EXTRA_TEXT, mailTo.body)
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, mailTo.subject)
                    emailIntent.putExtra(Intent.EXTRA_CC, mailTo.cc?.let { arrayOf<String>(it) })
                    // This MIME type marks the intent as an email message for the chooser.
                    emailIntent.type = "message/rfc822"
                    activity.startActivity(Intent.createChooser(emailIntent, "E-Mail"))
                }
                url.startsWith(schemeHelp) -> {
                    // The view model turns the help URL into a web address. A null address or a
                    // null activity means the tap does nothing.
                    val httpLink = viewModel.getHelpHttpLink(url)
                    if (httpLink != null && activity != null)
                        openChromeCustomTab(activity, httpLink)
                }
                // This prefix also matches https URLs. If activity is null the tap is silently
                // dropped.
                url.startsWith("http") -> {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(url)
                    activity?.startActivity(intent)
                }
            }
            return true
        }

        private val schemeMain = "rsdlg:///"
        private val schemeSub = "rsdlgsub:///"
        private val schemeHelp = "help:///"

    }

}
