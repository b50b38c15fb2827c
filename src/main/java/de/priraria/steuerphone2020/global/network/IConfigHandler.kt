/*
 * Supplies app name and version name; reading versionName may throw NameNotFoundException.
 */
package de.priraria.steuerphone2020.global.network

import android.content.pm.PackageManager

interface IConfigHandler {
    val appName: String
    @get:Throws(PackageManager.NameNotFoundException::class)
    val versionName: String
}
