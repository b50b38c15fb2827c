/*
 * Shows an HTML popup message inside the check-dialog popup's content container. Each invocation
 * builds a fresh WebView from the fragment's context, loads the message into it, makes the
 * container visible and attaches the view.
 */
package de.priraria.steuerphone2020.global.view

import android.webkit.WebView
import android.widget.FrameLayout
import de.priraria.steuerphone2020.feature.dialog_input.IDialogInputViewModel
import de.priraria.steuerphone2020.feature.dialog_input.view.DialogInputCheckPopupFragment
import de.priraria.steuerphone2020.feature.dialog_input.view.check_dialog.CheckDialogModel
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.ComingFrom
import de.priraria.steuerphone2020.global.extensions.setToVisible

/**
 * Zeigt die Popup-Nachricht als WebView im Inhaltsbereich des Check-Dialog-Popups an.
 */
internal class PopupMessageAction(
    private val showCheckDialogPopup: DialogInputCheckPopupFragment,
    private val popupMessage: String,
    private val fragment: BaseFragment,
    private val checkDialogModel: CheckDialogModel,
    private val viewModel: IDialogInputViewModel,
    private val comingFrom: ComingFrom,
    private val checkDialogCallback: (
            targetDialogPath: String,
            comingFrom: ComingFrom,
            comingFromBackPressed: Boolean?,
            dialogFromCheckDialog: Boolean?, //Wenn der Aufruf vomCheckDialog kommt true setzen
        ) -> Unit
) : () -> Unit {
    override fun invoke() {
        val explanationContainer = showCheckDialogPopup.popupContentContainer
        // requireContext throws if the fragment is not attached to a context at this moment.
        val webView = WebView(fragment.requireContext())
        // The message is loaded as UTF-8 text/html, with empty strings for the base URL and the
        // history URL.
        webView.loadDataWithBaseURL("", popupMessage, "text/html", "UTF-8", "")
        (explanationContainer as FrameLayout).setToVisible()
        // The container must really be a FrameLayout for the cast above to succeed. Each call adds
        // one more WebView to it.
        explanationContainer.addView(webView)
    }
}
