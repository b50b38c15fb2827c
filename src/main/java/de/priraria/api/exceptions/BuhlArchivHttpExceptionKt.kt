/*
 * Turns a Ktor server error into this library's exception type, choosing by which endpoint server
 * the request URL belongs to. DMS URLs get their structured error body parsed into a
 * BuhlDmsResponseException, and any other URL gets a plain BuhlArchivHttpException. Reading the
 * body suspends, so callers must be in a coroutine.
 */
@file:JvmName("BuhlArchivHttpExceptionKt")

package de.priraria.api.exceptions

import de.priraria.api.EndpointServer
import de.priraria.api.endpoints.dms.types.StatusCodes
import de.priraria.api.exceptions.internal.DmsErrorResponse
import io.ktor.client.call.body
import io.ktor.client.plugins.ServerResponseException

public suspend fun ServerResponseException.getBuhlArchivHttpException(
    url: String
): BuhlArchivHttpException {
    return when (EndpointServer.getEndpointServer(url)) {
        EndpointServer.DMS, EndpointServer.DMS_DOCUMENTS -> {
            // DMS servers answer with a structured error body
            val container = response.body<de.priraria.api.exceptions.internal.BuhlExceptionContainer<DmsErrorResponse>>()
            // The HTTP code comes from the response and the message from the parsed body, and
            // docId is null when the body has no errorResponse.
            BuhlDmsResponseException(code = response.status.value, message = container.message, cause = this.cause, errorReference = container.errorReference, statusCode = StatusCodes.find(container.error.errorResponse?.statusCode), docId =  container.error.errorResponse?.docId)
        }
        else -> BuhlArchivHttpException(code = response.status.value, message = this.message, cause = this.cause)
    }
}
