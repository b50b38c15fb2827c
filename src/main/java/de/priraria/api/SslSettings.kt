package de.priraria.api

import java.security.KeyStore
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * The custom SSL context for api calls.
 * @see KeyStore
 */
@Suppress("detekt.TooGenericExceptionThrown")
internal object SslSettings {

    private fun getKeyStore(): KeyStore {
        // create a KeyStore of the default type
        val keyStoreType = KeyStore.getDefaultType()
        return KeyStore.getInstance(keyStoreType)
    }

    private fun getTrustManagerFactory(): TrustManagerFactory? {
        // create a TrustManager that trusts the CAs in our KeyStore
        val tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm()
        val tmf = TrustManagerFactory.getInstance(tmfAlgorithm)
        tmf.init(getKeyStore())
        return tmf
    }

    fun getSslContext(): SSLContext {
        // create an SSLContext that uses our TrustManager
        val context = SSLContext.getInstance("TLS")
        // Null key managers and random mean no client certificate is offered and the platform's
        // default SecureRandom is used.
        context.init(null, getTrustManagerFactory()?.trustManagers, null)
        return context
    }

    /**
     * Throws NoSuchElementException if the factory offers no X509TrustManager.
     */
    fun getTrustManager(): X509TrustManager =
        getTrustManagerFactory()?.trustManagers?.first { it is X509TrustManager } as X509TrustManager
}
