/*
 * Reads the privacy policy address straight from the web view repository on each call, without
 * keeping a copy.
 */
package de.priraria.steuerphone2020.feature.vast.webview

import de.priraria.steuerphone2020.feature.webview.IWebViewRepository

class VastWebViewViewModel(
    private val webViewRepository: IWebViewRepository
) : IVastWebViewViewModel {

    override fun getPrivacyUrl(): String? = webViewRepository.privacyPolicyUrl

}
