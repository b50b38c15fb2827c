package de.priraria.steuerphone2020.feature.crashreports.model

/**
 * Contains information about the device on which the application is installed.
 * These are values which are currently retrieved:
 *  - Device manufacturer
 *  - Device model
 *  - Android version
 *  - Application name
 *  - Application version
 *
 * The [toHtmlString] method returns the report as HTML.
 */
interface IDeviceInformation {
    /**
     * In DefaultDeviceInformation this mirrors toString, with bold labels and <br/> line breaks.
     */
    fun toHtmlString(): String
}
