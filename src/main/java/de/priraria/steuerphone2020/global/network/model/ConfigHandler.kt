/*
 * Reads the app's display label and version name from the Android package manager, fresh on every
 * property access.
 */
package de.priraria.steuerphone2020.global.network.model

import android.app.Application
import de.priraria.steuerphone2020.global.network.IConfigHandler

class ConfigHandler(val application: Application) : IConfigHandler {
    override val appName: String get() {
        return application.applicationInfo.loadLabel(application.packageManager).toString()
    }

    override val versionName: String get() {
        // Flag 0 requests only the basic package info, with no optional sections.
        return application.packageManager.getPackageInfo(application.packageName, 0).versionName
    }
}
