package links

import android.app.Activity
import android.content.Intent
import android.net.Uri

/**
 * A link in a form control's text: one to another page of the form ("dialog:<path>") goes to [openDialog], any other
 * is opened by the device's browser from [activity].
 */
class LinkHandler(private val activity: () -> Activity?, private val openDialog: (String) -> Unit) {

    fun onLinkClicked(url: String) {
        if (url.startsWith(DIALOG_PREFIX)) openDialog(url.removePrefix(DIALOG_PREFIX))
        else activity()?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    private companion object {
        const val DIALOG_PREFIX = "dialog:"
    }
}
