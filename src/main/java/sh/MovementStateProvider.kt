package sh

import android.net.Uri
import webview.WebEvent

/**
 * What a link in a post box message asks for: a form dialog ("rsdlg:///path", "rsdlgsub:///path": its path), a file
 * ("file"/"content"), else a page to open in the browser.
 */
class MovementStateProvider {
    fun resolve(uri: Uri): WebEvent = when (uri.scheme) {
        "rsdlg", "rsdlgsub" -> WebEvent.LinkEvent(uri.path.orEmpty().removePrefix("/"))
        "file", "content" -> WebEvent.FileEvent(uri.toString())
        else -> WebEvent.InfoEvent(uri.toString())
    }
}
