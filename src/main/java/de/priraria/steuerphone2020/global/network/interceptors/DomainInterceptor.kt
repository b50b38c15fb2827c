/*
 * Rewrites each request URL by replacing a fixed base prefix with the URL from the current server
 * info. If the result still names the fixed host, the year segment is removed. Any exception,
 * including ones thrown further down the chain, becomes OkHttpError.
 */
package de.priraria.steuerphone2020.global.network.interceptors

import de.priraria.steuerphone2020.global.extensions.extractYearFromUrl
import de.priraria.steuerphone2020.global.network.model.BuhlServerInfo
import de.priraria.steuerphone2020.global.server_settings.IServerSettings
import java.io.UnsupportedEncodingException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import timber.log.Timber

/**
 * This class is responsible for adding actual subdomain to request
 */
class DomainInterceptor(private val serverSettings: IServerSettings) :
    Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        try {
            // The server info is read on every request, so a change to the server settings takes
            // effect on the next call.
            val domain = serverSettings.getBuhlServerInfo()
            val originalRequest: Request = chain.request()
            val newRequest = originalRequest.newBuilder()
                .url(getActualUrl(originalRequest, domain))
                .build()
            return chain.proceed(newRequest)
        } catch (e: Exception) {
            Timber.d("Error in DomainInterceptor: ${e.message}")
            e.printStackTrace()
            throw Exceptions.OkHttpError()
        }
    }

    private fun getActualUrl(
        originalRequest: Request,
        domain: BuhlServerInfo
    ): String {
        var requestUrl: String
        try {
            requestUrl = originalRequest.url.toString()
                .replace("https://www.taxweb.example/", domain.url, false)
            if (requestUrl.contains("www.taxweb.example"))
                // replace removes every occurrence of a slash followed by the extracted year, not
                // only the first one.
                requestUrl = requestUrl.replace("/${requestUrl.extractYearFromUrl()}", "")
        } catch (e: UnsupportedEncodingException) {
            Timber.e(e)
            requestUrl = originalRequest.url.toString()
        }
        return requestUrl
    }
}
