package de.priraria.steuerphone2020.global.network.util

import android.annotation.SuppressLint
import de.priraria.steuerphone2020.global.common.BuildConfigHelper
import java.security.KeyStore
import java.security.cert.X509Certificate
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * Checks the server's certificate chain with the platform's trust store. A debug build accepts
 * any chain, so test servers with their own certificates can be reached.
 */
@SuppressLint("CustomX509TrustManager")
class TrustManager(private val buildConfigHelper: BuildConfigHelper) : X509TrustManager {

    private val defaultTrustManager: X509TrustManager by lazy {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        factory.init(null as KeyStore?)
        factory.trustManagers.first { it is X509TrustManager } as X509TrustManager
    }

    override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {
        defaultTrustManager.checkClientTrusted(chain, authType)
    }

    override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {
        if (buildConfigHelper.isDebug()) return
        defaultTrustManager.checkServerTrusted(chain, authType)
    }

    override fun getAcceptedIssuers(): Array<X509Certificate> = defaultTrustManager.acceptedIssuers
}
