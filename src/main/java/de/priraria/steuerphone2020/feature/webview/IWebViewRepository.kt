/*
 * Supplies the addresses the web view shows, some fixed and some built from a server year.
 */
package de.priraria.steuerphone2020.feature.webview

interface IWebViewRepository {
    val contactUrl: String
    val privacyPolicyUrl: String
    val supportUrl: String
    val termsOfUseUrl: String
    fun getProgramScope(serverYear: Int): String
    fun getHelpUrl(serverYear: Int): String
}
