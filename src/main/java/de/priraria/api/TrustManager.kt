/*
 * Server certificate check that rejects every client certificate and, outside debug mode, accepts
 * a server chain only if it has at least two entries, passes the platform's default validation and
 * has expected subject values. The first certificate's CN and O must match a fixed host and
 * organisation list, and the last certificate's CN and O must match a fixed list of CA names.
 * Platform validation runs first, so the subject checks see only chains the platform already
 * trusts.
 */
package de.priraria.api

import android.annotation.SuppressLint
import java.io.StringReader
import java.security.KeyStore
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import java.util.Properties
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import kotlin.text.Regex

class TrustManager(
    private val isDebugMode: Boolean,
    private val logException: ((Exception) -> Unit)?
) : X509TrustManager {

    companion object {
        /**
         * Shared by the chain-length rejection and both subject checks.
         */
        const val CERTIFICATE_ERROR_MESSAGE = "Northwind Certificate Error"
    }

    // platform trust manager that verifies the certificate chain itself
    private val defaultTrustManager: X509TrustManager by lazy {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        factory.init(null as KeyStore?)
        factory.trustManagers.first { it is X509TrustManager } as X509TrustManager
    }

    private fun checkBuhlCertificates(buhlCertificate: X509Certificate) {
        var certificateSubjectNoNewLine: String? = null
        var certificateOrgName: String? = null
        try {
            val buhlCert = buhlCertificate.subjectDN

            val certificateProperties = Properties()
            certificateProperties.load(
                StringReader(buhlCert.name.replace(Regex(","), "\n"))
            )
            certificateSubjectNoNewLine = certificateProperties.getProperty("CN")
            certificateOrgName = certificateProperties.getProperty("O") ?: "n/a"
        } catch (e: Exception) {
            logException?.let {
                it(e)
            }
        }
        val correctOrg = checkIsValid(
            certificateOrgName,
            listOf(
                "Northwind Software Ltd",
                "NORTHWIND-SOFTWARE LTD",
                "",
                "n/a"
            )
        )
        val correctCN = checkIsValid(
            certificateSubjectNoNewLine,
            listOf(
                "www.portal.example",
                "*.northwind.example"
            )
        )
        if (!correctOrg || !correctCN) {
            throw CertificateException(CERTIFICATE_ERROR_MESSAGE)
        }
    }

    private fun checkIsValid(baseString: String?, compareList: List<String>): Boolean {
        if (baseString == null) return false
        return compareList.map { item ->
            baseString.trim { it <= ' ' }.equals(item, true)
        }.any { it }
    }

    /**
     * Same parsing as the first-certificate check, but without an "n/a" fallback, so a last
     * certificate with no O attribute is rejected.
     */
    private fun checkOtherCertificates(geoTrustCertificate: X509Certificate) {
        var certificateSubjectNoNewLine: String? = null
        var certificateOrgName: String? = null

        try {
            val geoTrustCert = geoTrustCertificate.subjectDN
            val geoTrustProperties = Properties()
            geoTrustProperties.load(
                StringReader(geoTrustCert.name.replace(Regex(","), "\n"))
            )
            certificateSubjectNoNewLine = geoTrustProperties.getProperty("CN")
            certificateOrgName = geoTrustProperties.getProperty("O")
        } catch (e: Exception) {
            logException?.let {
                it(e)
            }
        }
        val correctOrg = checkIsValid(
            certificateOrgName,
            listOf(
                "GeoTrust Inc.",
                "DigiCert Inc",
                "Internet Security Research Group",
            )
        )
        val correctCN = checkIsValid(
            certificateSubjectNoNewLine,
            listOf(
                "GeoTrust Primary Certification Authority",
                "GeoTrust Extended Validation SHA256 SSL CA",
                "GeoTrust Global CA",
                "GeoTrust Primary Certification Authority - G3",
                "GeoTrust SHA256 SSL CA",
                "GeoTrust EV RSA CA 2018",
                "GeoTrust TLS RSA CA G1",
                "DigiCert Global Root G2",
                "DigiCert High Assurance EV Root CA",
                "ISRG Root X1",
                "ISRG Root X2"
            )
        )
        if (!correctOrg || !correctCN) {
            throw CertificateException(CERTIFICATE_ERROR_MESSAGE)
        }
    }

    @SuppressLint("TrustAllX509TrustManager")
    @Throws(CertificateException::class)
    override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {
        throw CertificateException("Client certificates are not trusted by this TrustManager.")
    }

    @Throws(CertificateException::class)
    override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {
        // In debug mode no check is made and any chain is accepted.
        if (!isDebugMode) {
            // The first and the last certificate are checked against different lists, so a
            // single-certificate chain is refused outright.
            if (chain.size <= 1) {
                throw CertificateException(CERTIFICATE_ERROR_MESSAGE)
            }

            // Throws first on an untrusted or invalid chain, against the platform's default CAs
            // loaded lazily on first use.
            defaultTrustManager.checkServerTrusted(chain, authType)

            val buhlCertificate = chain[0]
            checkBuhlCertificates(buhlCertificate)

            // For a chain of three, this is chain[2], the last certificate as sent by the server.
            val geoTrustCertificate = chain[chain.size - 1]
            checkOtherCertificates(geoTrustCertificate)
        }
    }

    /**
     * No accepted issuers are advertised.
     */
    override fun getAcceptedIssuers(): Array<X509Certificate?> {
        return arrayOfNulls(0)
    }
}
