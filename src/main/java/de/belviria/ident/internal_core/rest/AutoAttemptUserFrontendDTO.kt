package de.belviria.ident.internal_core.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * JSON Object for attempt creation
 */
@JsonClass(generateAdapter = true)
public data class AutoAttemptUserFrontendDTO(
    @Json(name = "featureSet")
    public val featureSet: String?,
    @Json(name = "frontendType")
    public val frontendType: String?,
    @Json(name = "deviceString")
    public val deviceString: String?,
    @Json(name = "deviceClass")
    public val deviceClass: String?,
    @Json(name = "deviceName")
    public val deviceName: String?,
    @Json(name = "deviceBrand")
    public val deviceBrand: String?,
    @Json(name = "userAgentString")
    public val userAgentString: String?,
    @Json(name = "osName")
    public val osName: String?,
    @Json(name = "osVersion")
    public val osVersion: String?,
    @Json(name = "appName")
    public val appName: String?,
    @Json(name = "appVersion")
    public val appVersion: String?,
    @Json(name = "browserName")
    public val browserName: String?,
    @Json(name = "browserVersion")
    public val browserVersion: String?,
    @Json(name = "sdkName")
    public val sdkName: String?,
    @Json(name = "sdkVersion")
    public val sdkVersion: String?,
    @Json(name = "sdkIsUsed")
    public val sdkIsUsed: String?,
    @Json(name = "webName")
    public val webName: String?,
    @Json(name = "webVersion")
    public val webVersion: String?,
    @Json(name = "middlewareName")
    public val middlewareName: String?,
    @Json(name = "middlewareVersion")
    public val middlewareVersion: String?,
    @Json(name = "locale")
    public val locale: String?,
    @Json(name = "additionalData")
    public val additionalData: String?,
)
