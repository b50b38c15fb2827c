/*
 * Keeps the consent in the customer-options service, reading and writing it per server year.
 */
package de.priraria.steuerphone2020.feature.webview

import de.priraria.steuerphone2020.global.network.endpoint.CustomerService_V_1_0

class WebViewYoutubeRepository(
    private val customerService: CustomerService_V_1_0
) : IWebViewYoutubeRepository {

    /**
     * Returns true only when the option's value is exactly the string true; a missing key or any
     * other value gives false. Errors from the service are not caught here and reach the caller.
     */
    override suspend fun hasPrivacyAlready(serverYear: Int): Boolean {
        val customerOptions = customerService.getCustomerOptions(serverYear)
        val youtubeOption = customerOptions["GOOGLE_MAPS_AGREED"]
        return youtubeOption == "true"
    }

    /**
     * Always sends true, so this method can record consent but never withdraw it.
     */
    override suspend fun setPrivacy(serverYear: Int) {
        customerService.setCustomerOptions(serverYear, true)
    }

}
