/*
 * Describes the client frontend as JSON; the locale and device name default to the system language
 * and to Build brand plus model, worked out each time a default is used.
 */
package de.belviria.ident.internal_core.rest

import android.os.Build
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Locale

@JsonClass(generateAdapter = true)
internal data class UserFrontendInformationDTO(
    @Json(name = "userFrontendFeatureSet") val userFrontendFeatureSet: List<String>? = null,
    @Json(name = "userFrontendLocale") val userFrontendLocale: String = Locale.getDefault().language,
    @Json(name = "deviceName") val deviceName: String = "${Build.BRAND} ${Build.MODEL}",
    @Json(name = "additionalData") val additionalData: String? = null
)
