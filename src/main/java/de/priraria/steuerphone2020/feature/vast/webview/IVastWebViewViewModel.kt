/*
 * Gives the web view dialog the privacy policy address, which may be null.
 */
package de.priraria.steuerphone2020.feature.vast.webview

interface IVastWebViewViewModel {
    fun getPrivacyUrl(): String?
}
