/*
 * Stores the restState headers of each response in the session handler, then asks the handler
 * whether the request URL has an API-version error. INCOMPATIBLE and DIFFERENT close the response
 * and throw their own exceptions, which callers receive unchanged. Any other failure becomes
 * OkHttpError.
 */
package de.priraria.steuerphone2020.global.network.interceptors

import de.priraria.steuerphone2020.global.network.ApiVersionDifferenceException
import de.priraria.steuerphone2020.global.network.ApiVersionError
import de.priraria.steuerphone2020.global.network.ApiVersionIncompatibleException
import de.priraria.steuerphone2020.global.network.ISessionHandler
import okhttp3.Interceptor
import okhttp3.Response
import timber.log.Timber

/**
 * This class is responsible for getting the restState from the response
 * and to store it in the session handler
 */
class ReceivedSessionInterceptor(
    private val sessionHandler: ISessionHandler
) : IReceivedSessionInterceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        try {
            val response = chain.proceed(chain.request())
            // headers returns every value for the name, and each value is stored in order, so when
            // there are several the last one is set last.
            val restSates = response.headers(REST_STATE)
            if (restSates.isNotEmpty()) {
                for (restState in restSates) sessionHandler.setRestState(restState)
            }
            val url = chain.request().url.toUri().toString()
            // This lookup runs only after the states from this response have been stored.
            val apiVersionError = sessionHandler.getApiVersionError(url)
            if (apiVersionError != null) {
                when (apiVersionError) {
                    ApiVersionError.INCOMPATIBLE -> {
                        // Closing releases the response body and connection, because the caller
                        // never receives this response.
                        response.close()
                        throw ApiVersionIncompatibleException()
                    }
                    ApiVersionError.DIFFERENT -> {
                        response.close()
                        throw ApiVersionDifferenceException()
                    }
                    else -> Unit
                }
            }
            return response
        } catch (e: Exception) {
            Timber.e("Exception in ReceivedSessionInterceptor: ${e.message}")
            e.printStackTrace()
            if (e is ApiVersionIncompatibleException || e is ApiVersionDifferenceException) {
                throw e
            } else {
                throw Exceptions.OkHttpError()
            }
        }
    }

    companion object {
        const val REST_STATE = "restState"
    }
}
