/*
 * Holds the connection type read from the JSON key connectionType, with UNKNOWN marked as the
 * default enum value beside WIFI and CELLULAR.
 */
package de.belviria.ident.internal_core.util

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import androidx.annotation.Keep

import jsonenum.JsonEnumType
import jsonenum.JsonEnumValue

@JsonClass(generateAdapter = true)
data class ConnectionTypeDTO(

    @Json(name = "connectionType") val type: ConnectionType
) {

    @Keep
    @JsonEnumType
    enum class ConnectionType {

        @JsonEnumValue(name = "", default_ = true) UNKNOWN,
        @JsonEnumValue(name = "WIFI") WIFI,
        @JsonEnumValue(name = "CELLULAR") CELLULAR
    }
}
