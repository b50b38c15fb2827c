package utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import app.R
import destination.Destination
import extensions.openUrl
import java.net.URLDecoder

/** Navigates unless the current destination (or the graph) has no such action, e.g. after a double tap. */
fun NavController.navigateSafely(directions: NavDirections) {
    if (currentDestination?.getAction(directions.actionId) != null || graph.getAction(directions.actionId) != null) {
        navigate(directions)
    }
}

/** The ticket decoded from its URL form; null when it is blank or does not decode. */
fun String.decodeTicket(): String? =
    takeIf { it.isNotBlank() }?.let { runCatching { URLDecoder.decode(it, "UTF-8") }.getOrNull() }

/** The toolbar as every screen starts it: no titles, the app's toolbar colour. */
fun Toolbar.resetToolbar() {
    title = null
    subtitle = null
    setBackgroundColor(ContextCompat.getColor(context, R.color.toolbar_background))
}

/** Opens the mail app with a new mail to [addresses]. */
fun Context.sendEmail(addresses: Array<String>, subject: String, body: String) {
    val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
        .putExtra(Intent.EXTRA_EMAIL, addresses)
        .putExtra(Intent.EXTRA_SUBJECT, subject)
        .putExtra(Intent.EXTRA_TEXT, body)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    runCatching { startActivity(intent) }
}

/** The web portal's address. */
const val WEB_PORTAL_URL = "https://www.taxportal.example/"

/** Opens the destination in the browser; the web portal gets the ticket, the page and the entry as parameters. */
fun Context.openDestination(destination: Destination) = when (destination) {
    is Destination.WebPortal -> {
        val uri = Uri.parse(WEB_PORTAL_URL).buildUpon().appendQueryParameter("ticket", destination.ticket)
        destination.path?.let { uri.appendQueryParameter("path", it) }
        destination.entry?.let { uri.appendQueryParameter("entry", it.name.lowercase()) }
        openUrl(uri.build().toString())
    }
}
