/*
 * Attaches a restState header to each request. The stored state for the request URL comes from the
 * session handler, and its validateTicket flag is adjusted by plain text replacement. The flag
 * ends up true only when the state carries a non-empty buhlTicket. For sessionKeepAlive calls
 * while logged in, the last step forces it to true. Errors other than the two API-version
 * exceptions become OkHttpError.
 */
package de.priraria.steuerphone2020.global.network.interceptors

import android.text.TextUtils
import de.priraria.steuerphone2020.global.network.ApiVersionDifferenceException
import de.priraria.steuerphone2020.global.network.ApiVersionIncompatibleException
import de.priraria.steuerphone2020.global.network.ISessionHandler
import de.priraria.steuerphone2020.global.network.interceptors.ReceivedSessionInterceptor.Companion.REST_STATE
import okhttp3.Interceptor
import okhttp3.Request
import org.json.JSONObject
import timber.log.Timber

/**
 * Matching is on exact text, so a flag written with spaces around the colon is left untouched by
 * every replacement.
 */
const val VALIDATE_TICKET_FALSE = "\"validateTicket\":false"
const val VALIDATE_TICKET_TRUE = "\"validateTicket\":true"

class AddSessionInterceptor(
    private val sessionHandler: ISessionHandler
) : Interceptor {


    override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
        try {
            val requestBuilder = chain.request().newBuilder()
            // ReceivedSessionInterceptor reads this same header name from responses, so the state
            // travels in both directions under one name.
            requestBuilder.addHeader(REST_STATE, getRestSate(chain.request()))
            return chain.proceed(requestBuilder.build())
        } catch (e: Exception) {
            Timber.e("Exception in AddSessionInterceptor: ${e.message}")
            e.printStackTrace()
            if (e is ApiVersionIncompatibleException || e is ApiVersionDifferenceException) {
                throw e
            } else {
                throw Exceptions.OkHttpError()
            }
        }
    }

    private fun getRestSate(request: Request): String {
        val url = request.url.toUri().toString()

        var restState = sessionHandler.getRestState(url)
        if (sessionHandler.isLoggedIn && url.contains("rest/customer/sessionKeepAlive") && restState.isNotEmpty()) {
            // If user is logged in: restState always includes true for sessionKeepAlive
            restState = restState.replace(
                VALIDATE_TICKET_FALSE,
                VALIDATE_TICKET_TRUE
            )
        }

        // If the state is not a JSON object, the parse throws and the error is only logged, so the
        // ticket check leaves the state as it was.
        try {
            // if we don't have a ticket, update the restState by replacing the
            // VALIDATE_TICKET_TRUE flag with VALIDATE_TICKET_FALSE
            val restStateObject = JSONObject(restState)
            // isNull is true both for a missing key and for an explicit JSON null, so getString is
            // reached only when a value exists.
            if (restStateObject.isNull("buhlTicket") || TextUtils.isEmpty(
                    restStateObject.getString(
                        "buhlTicket"
                    )
                )
            ) {
                restState =
                    restState.replace(VALIDATE_TICKET_TRUE, VALIDATE_TICKET_FALSE)
            }
        } catch (e: Exception) {
            Timber.e(e)
        }

        // only for sessionKeepAlive:
        // if the user is logged in, we need to make sure the restState contains VALIDATE_TICKET_TRUE, even when there's no valid ticket
        if (sessionHandler.isLoggedIn && url.contains("rest/customer/sessionKeepAlive")) {
            // Running last, this replacement overrides the ticket check above for logged-in
            // keep-alive calls.
            restState = restState.replace(VALIDATE_TICKET_FALSE, VALIDATE_TICKET_TRUE)
        }
        return restState
    }

}
