/*
 * Builds an OkHttp-backed Ktor client. It installs an SSL context around TrustManager, optionally
 * routes traffic through an HTTP proxy, and then hands the client to configureClient.
 */
package de.priraria.api

import android.util.Log
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.URL
import java.security.SecureRandom
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import unnamed.ClientSession

fun createHttpClient(
    clientSessionHandler: ClientSession,
    proxyHttpAddress: String? = null,
    loggingActive: Boolean = false
) = HttpClient(OkHttp) {
    engine {
        config {
            // Only with logging active are TLS exceptions written to the Android log under the tag
            // "TrustManager"; a null message is logged as an empty string.
            val onError: ((Exception) -> Unit)? = if (loggingActive) { exception: Exception ->
                Log.e("TrustManager", exception.message ?: "")
            } else null

            val trustManager = TrustManager(isDebugMode = false, logException = onError)
            val trustManagerFactory = arrayOf<TrustManager>(trustManager)
            val sslContext = SSLContext.getInstance("TLS")
            // Null key managers mean no client certificate is offered; only trust checking is
            // customized.
            sslContext.init(null, trustManagerFactory, SecureRandom())
            val sslSocketFactory: SSLSocketFactory = sslContext.socketFactory
            sslSocketFactory(sslSocketFactory, trustManager)

            proxyHttpAddress?.let {
                val proxyUrl = URL(it)
                val proxyPort = if (proxyUrl.port != -1) proxyUrl.port else proxyUrl.defaultPort
                val proxyInetSocket = InetSocketAddress(proxyUrl.host, proxyPort)
                val proxy = Proxy(Proxy.Type.HTTP, proxyInetSocket)
                proxy(proxy)
            }
        }
    }
    // Runs after engine setup with the same session and logging flag.
    configureClient(clientSessionHandler, loggingActive)
}
