/*
 * Describes one data field as received in JSON: a key, a display text, a Type, optional choices,
 * and input rules. Their Kotlin defaults are maxLength 50, sortKey 0, mandatory true, and a null
 * hint and preselected value.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import androidx.annotation.Keep

import jsonenum.JsonEnum
import jsonenum.JsonEnumValue

@JsonClass(generateAdapter = true)
data class DataFieldDTO(
    @Json(name = "key") val key: String,
    @Json(name = "display") val display: String,
    @Json(name = "type") val type: Type,
    @Json(name = "choices") val choices: List<ChoicesDTO>?,
    @Json(name = "maxLength") val maxLength: Int = 50,
    @Json(name = "sortKey") val sortKey: Int = 0,
    @Json(name = "mandatory") val mandatory: Boolean = true,
    @Json(name = "hint") val hint: String? = null,
    @Json(name = "preselectedValue") val preselectedValue: String? = null
) {

  @JsonEnum
  @Keep
  enum class Type {
    @JsonEnumValue(default_ = true, name = "") UNKNOWN,

    @JsonEnumValue(name = "choice") CHOICE,

    @JsonEnumValue(name = "text") TEXT,

    @JsonEnumValue(name = "phone") PHONE,

    @JsonEnumValue(name = "email") EMAIL,

    @JsonEnumValue(name = "date") DATE,

    @JsonEnumValue(name = "idcard") ID_CARD,

    @JsonEnumValue(name = "postalcode") POSTAL_CODE;

  }

}
