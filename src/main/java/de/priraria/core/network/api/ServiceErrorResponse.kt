/*
 * Models a service error body in which every field is nullable or defaulted (code defaults to 0),
 * and the type is also a QuickLoginState.
 */
package de.priraria.core.network.api

import com.google.gson.JsonSyntaxException

import logging.AppLogger

import json.GsonProvider

import quicklogin.QuickLoginState

data class ServiceErrorResponse(
    val status: String? = null,
    val error: APIError? = null,
    val info: TaxDeclarationExceptionInfo? = null,
    val errorReference: String? = null,
    val code: Int = 0,
    val message: String? = null,
) : QuickLoginState {
    companion object {
        /**
         * Parses a raw body with the shared Gson instance. Malformed JSON raises
         * JsonSyntaxException, which is logged and turned into null rather than rethrown. Only
         * that exception type is caught here, so any other failure propagates to the caller.
         */
        fun getServiceErrorFromStringBody(body: String?): ServiceErrorResponse? = try {
            GsonProvider.gson.fromJson(body, ServiceErrorResponse::class.java)
        } catch (e: JsonSyntaxException) {
            AppLogger.error(e, "http_error getServiceError")
            null
        }
    }
}
