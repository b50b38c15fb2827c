package de.priraria.steuerphone2020.global.common

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import timber.log.Timber

/**
 * Opens the url in the app that handles its scheme (a browser for http and https). Nothing
 * happens when no app handles it.
 */
fun openAppWithUrlScheme(context: Context, url: String) {
    try {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    } catch (e: ActivityNotFoundException) {
        Timber.e(e)
    }
}
