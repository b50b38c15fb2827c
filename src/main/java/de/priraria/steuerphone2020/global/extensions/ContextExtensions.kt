/*
 * Context helpers that open an app's store page, turn color resources into CSS hex strings and an
 * inline HTML style block, and map editing states to status icons. getBaseHtmlStyle builds on
 * getHexColor, and the EditingState variant of getDrawable returns null without a resource lookup
 * when no icon applies.
 */
package de.priraria.steuerphone2020.global.extensions

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.dialog_overview.model.EditingState

import timber.log.Timber

fun Context.openPlayStore(packageName: String) {
    try {
        startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("market://details?id=$packageName")
            )
        )
    } catch (e: ActivityNotFoundException) {
        // Runs only when no activity handles the market scheme and falls back to the web store
        // page; a failure there is only logged.
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                )
            )
        } catch (exc: Exception) {
            Timber.e(exc)
        }
    }
}

fun Context.getHexColor(@ColorRes colorResId: Int): String {
    // Masking with 0x00ffffff drops the alpha byte so the result is always six lowercase hex
    // digits, e.g. 0xFF1A2B3C becomes "#1a2b3c".
    return String.format("#%06x", (this.getColor(colorResId)) and 0x00ffffff)
}

fun Context.getBaseHtmlStyle(): String {
    // The same hex color is applied to both body and html so all text in the styled content uses
    // it.
    val color = this.getHexColor(R.color.buhl_blue)
    return "<style type=\"text/css\">@font-face {font-family:ssp; src: url(\"file:///android_res/font/source_sans_pro_regular.ttf\")}body{ font-size: 14px; color: $color; font-family: ssp; line-height: 130%} html { color: $color;}</style>"
}

fun Context.getDrawable(editingState: EditingState?): Drawable? {
    val icon = when (editingState) {
        EditingState.ES_ERROR -> R.drawable.ic_status_error
        EditingState.ES_FILLED,
        EditingState.ES_HINT -> R.drawable.ic_status_success
        EditingState.ES_GENERATED -> R.drawable.ic_status_due
        EditingState.ES_VAST -> R.drawable.ic_status_vast
        else -> 0
    }
    // Zero marks a null or unmapped state and yields null instead of a resource lookup.
    return if (icon == 0) {
        null
    } else {
        ResourcesCompat.getDrawable(this.resources, icon, null)
    }
}

fun Context.getDrawableCompat(@DrawableRes resId: Int): Drawable? {
    return ContextCompat.getDrawable(this, resId)
}
