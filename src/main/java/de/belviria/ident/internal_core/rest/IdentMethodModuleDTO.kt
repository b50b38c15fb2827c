/*
 * Declares the holder that Moshi fills from a JSON object with one optional section per key; any
 * of the eleven sections may be absent or null.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * With generateAdapter set, Moshi looks up IdentMethodModuleDTOJsonAdapter in this package for
 * this type. processDescription alone is a var, so it can be replaced after parsing.
 */
@JsonClass(generateAdapter = true)
internal data class IdentMethodModuleDTO(
    @Json(name = "identMethodSelection") internal val identMethodSelection: IdentMethodSelectionDTO?,
    @Json(name = "processDescription") internal var processDescription: ProcessDescriptionDTO?,
    @Json(name = "basicIdent") internal val basicIdent: BasicIdentDTO?,
    @Json(name = "videoChat") internal val videoChat: VideoChatDTO?,
    @Json(name = "makeupRoom") internal val makeupRoom: MakeupRoomDTO?,
    @Json(name = "identCallTermination") internal val identCallTermination: IdentCallTerminationDTO?,
    @Json(name = "identStatus") internal val identStatus: IdentStatusDTO?,
    @Json(name = "identStatusUpdate") internal val identStatusUpdate: IdentStatusUpdateDTO?,
    @Json(name = "customerFeedback") internal val customerFeedback: CustomerFeedbackDTO?,
    @Json(name = "selfServicePhoto") internal val selfServicePhoto: SelfServicePhotosDto?,
    @Json(name = "userSelfAssessment") internal val userSelfAssessment: UserSelfAssessmentModuleDTO?
)
