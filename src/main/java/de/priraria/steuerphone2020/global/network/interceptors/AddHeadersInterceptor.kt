/*
 * OkHttp interceptor that adds a set of headers to each request, choosing some values by the year
 * read from the request URL. getHeaders builds the map from app config, per-year server settings
 * and the membership, AST and ABA modes held in the repository. A failure in header building or
 * further down the chain surfaces as Exceptions.OkHttpError, an IOException. The two API-version
 * exceptions pass through unchanged.
 */
package de.priraria.steuerphone2020.global.network.interceptors

import android.content.pm.PackageManager
import android.os.Build
import de.priraria.steuerphone2020.feature.login.model.MembershipInfoResponse
import de.priraria.steuerphone2020.global.extensions.extractYearFromUrl
import de.priraria.steuerphone2020.global.network.ApiVersionDifferenceException
import de.priraria.steuerphone2020.global.network.ApiVersionIncompatibleException
import de.priraria.steuerphone2020.global.network.IConfigHandler
import de.priraria.steuerphone2020.global.network.model.AbaInfoResponse
import de.priraria.steuerphone2020.global.network.model.AstInfoResponse
import de.priraria.steuerphone2020.global.server_settings.IServerSettings
import de.priraria.steuerphone2020.global.server_settings.IServerSettingsRepository
import okhttp3.Interceptor
import okhttp3.Response
import timber.log.Timber

/**
 * This class is responsible for adding headers to all network requests.
 */
class AddHeadersInterceptor(
    private val configHandler: IConfigHandler,
    private val serverSettingsRepository: IServerSettingsRepository,
    private val serverSettings: IServerSettings
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        try {
            val requestBuilder = chain.request().newBuilder()
            // A URL without a year throws NullPointerException here; the catch turns it into
            // OkHttpError before any request is sent.
            val year = chain.request().url.toString().extractYearFromUrl()!!
            for ((key, value) in getHeaders(year)) {
                // addHeader appends, so a header of the same name already on the request is kept
                // alongside the new one.
                requestBuilder.addHeader(key, value)
            }
            return chain.proceed(requestBuilder.build())
        } catch (e: Exception) {
            Timber.e("Exception in AddHeadersInterceptor: ${e.message}")
            e.printStackTrace()
            if (e is ApiVersionIncompatibleException || e is ApiVersionDifferenceException) {
                throw e
            } else {
                throw Exceptions.OkHttpError()
            }
        }
    }

    @Throws(PackageManager.NameNotFoundException::class)
    private fun getHeaders(serverYear: Int): Map<String, String> {
        val headers = HashMap<String, String>()

        headers["Accept"] = "*/*"
        headers["Accept-Language"] = "en-us"
        headers["AppVersionColor"] = serverSettings.getVersionColor(serverYear)
        headers["clientId"] = configHandler.appName + "-Android " + "2.07.0.5051"
        // For example, appName X, year 20, versionName 1.0, release 11 and model M give "X
        // 20/1.0/Android 11/M".
        headers["User-Agent"] =
            configHandler.appName + " " + serverYear + "/" + configHandler.versionName + "/Android " + Build.VERSION.RELEASE + "/" + Build.MODEL

        // Each mode header is sent only when its mode differs from SERVER.
        if (serverSettingsRepository.getMembershipMode() !=
            MembershipInfoResponse.MembershipMode.SERVER
        ) headers["membershipMode"] = serverSettingsRepository.getMembershipMode().name

        // A null AST mode passes this identity check but is then skipped by let, so the header
        // appears only for a non-null, non-SERVER mode; the ABA check below works the same way.
        if (serverSettingsRepository.getAstMode() !== AstInfoResponse.AstMode.SERVER) {
            serverSettingsRepository.getAstMode()?.let { headers["astMode"] = it.name }
        }
        if (serverSettingsRepository.getAbaMode() !== AbaInfoResponse.AbaMode.SERVER) {
            serverSettingsRepository.getAbaMode()?.let { headers["abaMode"] = it.name }
        }

        return headers
    }
}
