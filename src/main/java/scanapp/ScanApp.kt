package scanapp

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import de.priraria.steuerphone.global.model.DeepLink

/** The scan's id in a scan token: the token itself when it holds any. */
fun String.extractScanId(): String? = trim().takeIf { it.isNotEmpty() }

/** Opens the scan app at [link]; without the app, the store's page of it. */
fun Context.openDeepLink(link: DeepLink.Scan) {
    val uri = Uri.parse("steuerscan://scan").buildUpon()
        .appendQueryParameter("id", link.scanId)
        .appendQueryParameter("folder", link.folderName)
        .appendQueryParameter("action", link.action.name.lowercase())
        .build()
    try {
        startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    } catch (e: ActivityNotFoundException) {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=SteuerScan")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (ignored: ActivityNotFoundException) {
            // Neither the scan app nor a store app is installed: nothing to open.
        }
    }
}
