/*
 * Carries an error reply as a kotlinx-serializable record whose fields all default to null, so
 * missing keys still decode.
 */
package de.priraria.api.endpoints.dms.entities

import kotlinx.serialization.Serializable

@Serializable
data class DocumentErrorResponseBody(
    val errorType: String? = null,
    val errorCode: Int? = null,
    val errorText: String? = null,
    val method: String? = null,
    val api: String? = null,
    val errorResponse: DocumentResponse? = null,
)
