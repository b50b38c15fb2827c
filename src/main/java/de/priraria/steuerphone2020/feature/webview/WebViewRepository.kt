/*
 * Holds fixed addresses for contact, privacy and terms, and builds help addresses from the server
 * base address and a year.
 */
package de.priraria.steuerphone2020.feature.webview

import de.priraria.steuerphone2020.global.server_settings.IServerSettings

class WebViewRepository(private val serverSettings: IServerSettings) : IWebViewRepository {

    override val contactUrl = "https://www.vendor.example/go/13968"

    override val privacyPolicyUrl = "https://www.vendor.example/go/13977"

    override val termsOfUseUrl = "https://www.vendor.example/go/13978"

    /**
     * Read again on every access, so a change in the server settings shows up without rebuilding
     * the repository.
     */
    private val baseUrl: String
        get() = serverSettings.getBuhlServerInfo().urlWithoutPort

    private val staticUrl: String
        get() = "${baseUrl}static/"

    /**
     * No separator is added before the year. With a base of B/ and year 2020, getHelpUrl gives
     * B/hilfe-2020/, so the base must end in a slash to form a path.
     */
    private val helpUrl: String
        get() = "${baseUrl}hilfe-"

    /**
     * Support reuses the contact address instead of having its own.
     */
    override val supportUrl: String
        get() = contactUrl

    override fun getHelpUrl(serverYear: Int) = "${helpUrl}$serverYear/"

    override fun getProgramScope(serverYear: Int) = "${helpUrl}$serverYear/tech/programmumfang.html"
}
