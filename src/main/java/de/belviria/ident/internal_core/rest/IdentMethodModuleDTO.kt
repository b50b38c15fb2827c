package de.belviria.ident.internal_core.rest

import a9.e_2
import a9.g_2

/**
 * Every section is nullable, so a response may carry any subset of them. processDescription is the
 * only var, so it alone can be replaced after parsing.
 */
@g_2(generateAdapter = true)
internal data class IdentMethodModuleDTO(
    @e_2(name = "identMethodSelection") internal val identMethodSelection: IdentMethodSelectionDTO?,
    @e_2(name = "processDescription") internal var processDescription: ProcessDescriptionDTO?,
    @e_2(name = "basicIdent") internal val basicIdent: BasicIdentDTO?,
    @e_2(name = "videoChat") internal val videoChat: VideoChatDTO?,
    @e_2(name = "makeupRoom") internal val makeupRoom: MakeupRoomDTO?,
    @e_2(name = "identCallTermination") internal val identCallTermination: IdentCallTerminationDTO?,
    @e_2(name = "identStatus") internal val identStatus: IdentStatusDTO?,
    @e_2(name = "identStatusUpdate") internal val identStatusUpdate: IdentStatusUpdateDTO?,
    @e_2(name = "customerFeedback") internal val customerFeedback: CustomerFeedbackDTO?,
    @e_2(name = "selfServicePhoto") internal val selfServicePhoto: SelfServicePhotosDto?,
    @e_2(name = "userSelfAssessment") internal val userSelfAssessment: UserSelfAssessmentModuleDTO?
)
