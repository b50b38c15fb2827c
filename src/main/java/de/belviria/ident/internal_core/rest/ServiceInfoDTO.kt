package de.belviria.ident.internal_core.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * This class contains information from service to be displayed to user.
 * @param status Indicates that the waiting queue is open
 * @param statusMessage A message that explains the current server status to the user
 * @param isInBusinessTime Indicates whether the ident service is in Business time
 * @param businessTimeText A message providing info about configured Business time
 * @param queueSize Optional: Contains the information about the queue size
 * @param time Optional: Contains the information about the wait time
 * @param agentLanguageList A list of the supported languages
 * @param waitingTimeInfo Information about the waiting time
 */
@JsonClass(generateAdapter = true)
internal data class ServiceInfoDTO(
    @Json(name = "status") val status: Boolean,
    @Json(name = "statusMessage") val statusMessage: String?,
    @Json(name = "isInBusinessTime") val isInBusinessTime: Boolean,
    @Json(name = "businessTime") val businessTimeText: String?,
    @Json(name = "queueSize") val queueSize: Long? = 0,
    @Json(name = "time") val time: Long? = 0,
    @Json(name = "agentLanguages") val agentLanguageList: List<AgentLanguageDTO>,
    @Json(name = "waitingTimeInfo") val waitingTimeInfo: String?
)
