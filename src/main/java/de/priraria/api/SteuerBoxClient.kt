package de.priraria.api

import io.ktor.client.HttpClient
import io.ktor.client.engine.ProxyBuilder
import io.ktor.client.engine.cio.CIO
import io.ktor.client.engine.http
import unnamed.ClientSession

/**
 * A client for api calls to the server.
 */
internal class SteuerBoxClient(
    private val clientSessionHandler: ClientSession,
    private val proxyHttpAddress: String? = null,
    var loggingActive: Boolean = false
) {

    /**
     * The CIO client is built only when createHttpClient returns null, reusing the same session,
     * proxy and logging flag.
     */
    val client = (createHttpClient(clientSessionHandler, proxyHttpAddress, loggingActive)
        ?: HttpClient(CIO) {

            engine {
                configure(loggingActive)

                // default HTTPS settings
                https {
                }

                // Specifies an http proxy server address to use
                if (proxyHttpAddress != null) {
                    // The address is passed unchanged to ProxyBuilder.http.
                    proxy = ProxyBuilder.http(proxyHttpAddress)
                }
            }

            configureClient(clientSessionHandler, loggingActive)
        })
}
