/*
 * Models an error payload as a serializable data class; every field is nullable with a null
 * default, so keys absent from the input decode to null.
 */
package de.priraria.api.exceptions.internal

import kotlinx.serialization.Serializable

@Serializable
data class BuhlError<T : BuhlErrorResponse> (
    var errorType : String? = null,
    var errorCode : String? = null,
    var errorText : String? = null,
    var method : String? = null,
    var api : String? = null,
    val errorTitle: String? = null,
    val errorResponse : T? = null,
    val userError: Boolean? = null,
    val info: String? = null,
)
