/*
 * Reads and records, per server year, whether the customer has already given a stored consent.
 */
package de.priraria.steuerphone2020.feature.webview

interface IWebViewYoutubeRepository {

    suspend fun hasPrivacyAlready(serverYear: Int): Boolean

    suspend fun setPrivacy(serverYear: Int)
}
