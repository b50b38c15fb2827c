/*
 * Gathers device and app details once, when the object is built, and formats them as plain text or
 * HTML. Both formats list the same five values in the same order. The class is open, so subclasses
 * can override either formatter.
 */
package de.priraria.steuerphone2020.feature.crashreports.model

import android.app.Application
import android.content.pm.PackageInfo
import android.os.Build

open class DefaultDeviceInformation(mApplication: Application) : IDeviceInformation {
    /**
     * Flags 0 asks for no optional package data, since only versionName is read from it; if
     * versionName is null, both formats print "null".
     */
    private val packageInfo: PackageInfo = mApplication.packageManager.getPackageInfo(mApplication.packageName, 0)
    private val deviceManufacturer: String = Build.MANUFACTURER
    private val deviceModel: String = Build.MODEL
    /**
     * Hard-coded rather than read from the application, so it stays the same whatever packageName
     * is.
     */
    private val appName = "de.priraria.steuerphone"
    private val appVersionName = packageInfo.versionName
    private val androidVersion = Build.VERSION.RELEASE.toString()

    /**
     * Writes one "Label: value" line per field, each ending in a newline.
     */
    override fun toString(): String =
        "Device Manufacturer: $deviceManufacturer\n" +
        "Device Model: $deviceModel\n" +
        "Android Version: $androidVersion\n" +
        "App Name: $appName\n" +
        "App Version: $appVersionName\n"

    /**
     * Writes the same fields with bold labels, and ends each line with <br/> and a newline.
     */
    override fun toHtmlString(): String =
        "<b>Device Manufacturer:</b> $deviceManufacturer<br/>\n" +
        "<b>Device Model</b>: $deviceModel<br/>\n" +
                "<b>Android Version:</b> $androidVersion<br/>\n" +
                "<b>App Name:</b> $appName<br/>\n" +
                "<b>App Version:</b> $appVersionName<br/>\n"

}
