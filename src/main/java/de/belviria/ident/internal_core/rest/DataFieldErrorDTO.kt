/*
 * Holds one field-level error as two required JSON strings: the parameter name and its error text.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DataFieldErrorDTO(@Json(name = "parameterName") val parameterName: String, @Json(name = "errorText") val errorText: String)
