package uicommon

import android.app.Activity
import android.content.Context
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import de.priraria.steuerphone.R

/** The head of a help page shown in a web view: the app's text colour and a page as wide as the screen. */
fun htmlHeader(context: Context): String {
    val color = String.format("#%06X", 0xFFFFFF and ContextCompat.getColor(context, R.color.text_primary))
    return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">" +
        "<style>body{font-family:sans-serif;color:$color;}</style></head>"
}

/**
 * Asks the user to agree to [message]: [acceptButtonText] calls [acceptClicked], the button
 * [messageLink] calls [onLinkClicked] (e.g. the privacy notice), cancel closes the popup.
 */
fun Activity.showPopupDialog(
    @StringRes title: Int,
    @StringRes message: Int,
    @StringRes messageLink: Int,
    acceptClicked: () -> Unit,
    onLinkClicked: () -> Unit,
    @StringRes acceptButtonText: Int,
) {
    if (isFinishing) return
    AlertDialog.Builder(this)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(acceptButtonText) { _, _ -> acceptClicked() }
        .setNeutralButton(messageLink) { _, _ -> onLinkClicked() }
        .setNegativeButton(android.R.string.cancel, null)
        .show()
}
