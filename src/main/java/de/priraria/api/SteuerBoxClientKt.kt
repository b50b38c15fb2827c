/*
 * Builds the shared Ktor client setup: every request gets the session's server URL plus "rest/" as
 * its base, JSON bodies are read and written leniently, a session header plugin and timeout
 * support are added, and full logging is switched on only on request. The response validator at
 * the end turns selected Ktor failures into BuhlHttpException with an HTTP-like status code.
 */
@file:JvmName("SteuerBoxClientKt")

package de.priraria.api

import de.priraria.api.client.BuhlHeader
import de.priraria.api.exceptions.BuhlHttpException
import de.priraria.api.exceptions.getBuhlArchivHttpException
import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.DefaultRequest
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.HttpResponseValidator
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.logging.DEFAULT
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.request.HttpRequest
import io.ktor.http.HttpHeaders
import io.ktor.serialization.kotlinx.json.json
import io.ktor.util.appendIfNameAbsent
import java.nio.channels.UnresolvedAddressException
import kotlinx.serialization.json.Json
import serialization.jsonModule
import unnamed.ClientSession

@Suppress("detekt.LongMethod")
internal fun HttpClientConfig<*>.configureClient(clientSessionHandler: ClientSession, loggingActive: Boolean) {
    install(DefaultRequest)

    // Unknown JSON keys are dropped, and with explicitNulls off, null properties are left out when
    // encoding and missing nullable ones read as null.
    install(ContentNegotiation) {
        json(
            Json {
                ignoreUnknownKeys = true
                isLenient = true
                coerceInputValues = true
                serializersModule = jsonModule()
                explicitNulls = false
            }
        )
    }

    // Level ALL logs headers and bodies of every request and response.
    if (loggingActive) {
        initNapier()
        install(Logging) {
            logger = Logger.DEFAULT
            level = LogLevel.ALL
        }
    }

    install(BuhlHeader) {
        sessionHandler = clientSessionHandler
    }

    // No default timeout values are set here; a timeout that a request sets surfaces as
    // HttpRequestTimeoutException, which is mapped to 408 below.
    install(HttpTimeout)

    defaultRequest {
        url("${clientSessionHandler.serverSettings.url}rest/")
        // appendIfNameAbsent keeps any Accept or Connection header that a request sets itself.
        headers.appendIfNameAbsent(HttpHeaders.Accept, "*/*")
        headers.appendIfNameAbsent(HttpHeaders.Connection, "Keep-Alive")
    }

    // Non-2xx responses now throw, so 4xx and 5xx reach the validator below as exceptions.
    expectSuccess = true

    HttpResponseValidator {
        // A 5xx is converted only for the archive API; 5xx errors from other APIs, and any other
        // cause, pass through unchanged.
        handleResponseExceptionWithRequest { cause: Throwable, request: HttpRequest ->
            if (cause is ServerResponseException &&
                EndpointServer.findApiToRequest(request.url.toString()) == BuhlApi.BUHL_ARCHIV
            ) {
                throw cause.getBuhlArchivHttpException(request.url.toString())
            } else if (cause is ClientRequestException) {
                // The status code is kept, e.g. a 401 response gives a BuhlHttpException with code
                // 401.
                throw BuhlHttpException(cause.response.status.value, cause.message, cause.cause)
            } else if (cause is HttpRequestTimeoutException) {
                throw BuhlHttpException(408, cause.message, cause)
            } else if (cause is UnresolvedAddressException) {
                throw BuhlHttpException(404, cause.message, cause.cause)
            }
        }
    }
}
