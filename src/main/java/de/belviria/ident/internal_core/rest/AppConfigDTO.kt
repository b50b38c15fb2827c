package de.belviria.ident.internal_core.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Internal remote configuration DTO.
 *
 * @property currentVersion the current version of the app as provided by the server.
 * @property appStoreUrl the url of the apps store to redirect the user
 * @property forceUpdateApp if the app must be updated or not
 * @property forceUpdateSdk if the SDK version must be updated or not
 * @property videoStreamSettings the configuration of the video stream
 * @property pauseStreamWhileUpload whether the video stream should be paused while uploading or not.
 * @property enableWebSockets whether WebSocket based communication shall be used.
 * @property eIdHelpVideoId the id of the e-ID help video
 * @property minimumSupportedOsVersion the minimum OS API level supported
 * @property minimumSupportedPiSdkVersion the minimum supported PI SDK version
 * @property texts a map of text keys to texts
 */
@JsonClass(generateAdapter = true)
data class AppConfigDTO(
        @Json(name = "currentVersion")
        val currentVersion: String,

        @Json(name = "appStoreUrl")
        val appStoreUrl: String,

        @Json(name = "forceUpdateApp")
        val forceUpdateApp: Boolean = false,

        @Json(name = "forceUpdateSdk")
        val forceUpdateSdk: Boolean = false,

        @Json(name = "videoStreamSettings")
        val videoStreamSettings: VideoStreamSettingsDTO?,

        @Json(name = "pauseStreamWhileUpload")
        val pauseStreamWhileUpload: Boolean = false,

        @Json(name = "enableWebSockets")
        val enableWebSockets: Boolean = true,

        @Json(name = "eIdHelpVideoId")
        val eIdHelpVideoId: String?,

        @Json(name = "minimumSupportedOsVersion")
        val minimumSupportedOsVersion: Int = 0,

        @Json(name = "minimumSupportedPISdkVersion")
        val minimumSupportedPiSdkVersion: String?,

        @Json(name = "enableBandwidthAdaptation")
        val enableBandwidthAdaptation: Boolean = true,

        @Json(name = "webRTCDebugEnabled")
        val webRTCDebugEnabled: Boolean = false,

        @Json(name = "texts") val texts: Map<String, String>
)
