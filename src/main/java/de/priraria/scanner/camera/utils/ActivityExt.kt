/*
 * Activity helpers that read system and app dimension resources, detect on-screen navigation keys,
 * and read or write per-activity boolean and int preferences. The bar-height helpers return
 * density-independent values meant for a web view, and they give 0 when the activity is null or
 * the bars are not transparent. The navigation bar height also needs `hasSoftKeys` to be true.
 * Each preference overload that takes a string resource id resolves the id to its key string and
 * then calls the string-key version.
 */
package de.priraria.scanner.camera.utils

import android.app.Activity
import android.util.DisplayMetrics
import android.view.Display
import de.priraria.scanner.camera.ScannerActivity

internal fun Activity?.getStatusBarHeightForWebview(barsAreTransparent: Boolean): Int =
    if (this == null || !barsAreTransparent) {
        0
    } else {
        getHeightFromResourcePreparedForWebview("status_bar_height")
    }

internal fun Activity?.getNavigationBarHeightForWebview(barsAreTransparent: Boolean): Int =
    if (this == null || !barsAreTransparent || !hasSoftKeys()) {
        0
    } else {
        getHeightFromResourcePreparedForWebview("navigation_bar_height")
    }

/**
 * Looks the name up among the platform's own `android` dimension resources; an id of 0 means the
 * resource was not found, and the method then returns 0.
 */
internal fun Activity?.getHeightFromResourcePreparedForWebview(identifierName: String): Int {
    if (this == null) {
        return 0
    }
    val resources = resources
    val id = resources.getIdentifier(identifierName, "dimen", "android")
    return if (id > 0) {
        // this value is in density dependent pixels -> has to be divided by density to be sent to web
        (resources.getDimensionPixelSize(id) / resources.displayMetrics.density).toInt()
    } else 0
}

/**
 * Compares the full physical display size with the size available to the app. Any shortfall in
 * width or height counts as soft keys, for example a real height of 2400 against an app height of
 * 2280.
 */
internal fun Activity.hasSoftKeys(): Boolean {
    val windowManager = windowManager
    val display: Display = windowManager.defaultDisplay

    val realDisplayMetrics = DisplayMetrics()
    display.getRealMetrics(realDisplayMetrics)

    val realHeight = realDisplayMetrics.heightPixels
    val realWidth = realDisplayMetrics.widthPixels

    val displayMetrics = DisplayMetrics()
    display.getMetrics(displayMetrics)

    val displayHeight = displayMetrics.heightPixels
    val displayWidth = displayMetrics.widthPixels

    return realWidth - displayWidth > 0 || realHeight - displayHeight > 0
}

/**
 * `getPreferences` uses one private preferences file for this activity, so these keys are not
 * shared with other activities; a missing file falls back to `defaultValue`.
 */
internal fun Activity.getSharedPrefBoolean(keyString: String, defaultValue: Boolean): Boolean =
    getPreferences(Activity.MODE_PRIVATE)?.getBoolean(keyString, defaultValue) ?: defaultValue

internal fun Activity.getSharedPrefBoolean(keyStringId: Int, defaultValue: Boolean): Boolean =
    getSharedPrefBoolean(getString(keyStringId), defaultValue)

internal fun Activity.setSharedPrefBoolean(keyString: String, value: Boolean) {
    val sharedPref = getPreferences(Activity.MODE_PRIVATE) ?: return
    with(sharedPref.edit()) {
        putBoolean(keyString, value)
        // `apply` writes asynchronously, so the method returns before the value has been written
        // to disk.
        apply()
    }
}

internal fun Activity.setSharedPrefBoolean(keyStringId: Int, value: Boolean) =
    setSharedPrefBoolean(getString(keyStringId), value)

internal fun Activity.getSharedPrefInt(keyString: String, defaultValue: Int = -1): Int =
    getPreferences(Activity.MODE_PRIVATE)?.getInt(keyString, defaultValue) ?: defaultValue

internal fun Activity.getSharedPrefInt(keyStringId: Int, defaultValue: Int = -1): Int =
    getSharedPrefInt(getString(keyStringId), defaultValue)

internal fun Activity.setSharedPrefInt(keyString: String, value: Int) {
    val sharedPref = getPreferences(Activity.MODE_PRIVATE) ?: return
    with(sharedPref.edit()) {
        putInt(keyString, value)
        apply()
    }
}

internal fun Activity.setSharedPrefInt(keyStringId: Int, value: Int) =
    setSharedPrefInt(getString(keyStringId), value)

internal fun Activity?.getWebDimensionFromIdentifier(identifier: String): Int {
    if (this == null) return 0
    val resources = resources
    // The activity's package name is used only when it is a `ScannerActivity`; otherwise null is
    // passed as the package.
    val packageId = (this as? ScannerActivity)?.packageName
    val id = resources.getIdentifier(identifier, "dimen", packageId)
    return if (id > 0) {
        // this value is in density dependent pixels -> has to be divided by density to be sent to web
        (resources.getDimensionPixelSize(id) / resources.displayMetrics.density).toInt()
    } else {
        0
    }
}

internal fun Activity?.getPixelDimensionFromIdentifier(identifier: String): Int {
    if (this == null) return 0
    val resources = resources
    val packageId = (this as? ScannerActivity)?.packageName
    val id = resources.getIdentifier(identifier, "dimen", packageId)
    // Unlike `getWebDimensionFromIdentifier`, this returns raw pixels with no division by density.
    return if (id > 0) resources.getDimensionPixelSize(id) else 0
}
