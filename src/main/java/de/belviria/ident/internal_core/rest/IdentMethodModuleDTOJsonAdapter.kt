package de.belviria.ident.internal_core.rest

import a9.f_2
import a9.i_2
import a9.n_2
import a9.q_2

/**
 * Reads and writes IdentMethodModuleDTO field by field. No field is required, so a missing key
 * never makes reading fail.
 */
internal class IdentMethodModuleDTOJsonAdapter(moshi: q_2) : f_2<IdentMethodModuleDTO>() {
    /**
     * The branch numbers in the read loop are positions in this list. Inserting or reordering a
     * name means renumbering those branches to match.
     */
    private val options: i_2.b_2 = i_2.b_2.a(
            "identMethodSelection", "processDescription",
            "basicIdent", "videoChat", "makeupRoom", "identCallTermination",
            "identStatus", "identStatusUpdate", "customerFeedback",
            "selfServicePhoto", "userSelfAssessment")

    private val identMethodSelectionAdapter: f_2<IdentMethodSelectionDTO?> =
            moshi.f(IdentMethodSelectionDTO::class.java, emptySet(),
                    "identMethodSelection")

    private val processDescriptionAdapter: f_2<ProcessDescriptionDTO?> =
            moshi.f(ProcessDescriptionDTO::class.java, emptySet(),
                    "processDescription")

    private val basicIdentAdapter: f_2<BasicIdentDTO?> =
            moshi.f(BasicIdentDTO::class.java, emptySet(),
                    "basicIdent")

    private val videoChatAdapter: f_2<VideoChatDTO?> =
            moshi.f(VideoChatDTO::class.java, emptySet(),
                    "videoChat")

    private val makeupRoomAdapter: f_2<MakeupRoomDTO?> =
            moshi.f(MakeupRoomDTO::class.java, emptySet(),
                    "makeupRoom")

    private val identCallTerminationAdapter: f_2<IdentCallTerminationDTO?> =
            moshi.f(IdentCallTerminationDTO::class.java, emptySet(),
                    "identCallTermination")

    private val identStatusAdapter: f_2<IdentStatusDTO?> =
            moshi.f(IdentStatusDTO::class.java, emptySet(),
                    "identStatus")

    private val identStatusUpdateAdapter: f_2<IdentStatusUpdateDTO?> =
            moshi.f(IdentStatusUpdateDTO::class.java, emptySet(),
                    "identStatusUpdate")

    private val customerFeedbackAdapter: f_2<CustomerFeedbackDTO?> =
            moshi.f(CustomerFeedbackDTO::class.java, emptySet(),
                    "customerFeedback")

    private val selfServicePhotoAdapter: f_2<SelfServicePhotosDto?> =
            moshi.f(SelfServicePhotosDto::class.java, emptySet(),
                    "selfServicePhoto")

    private val userSelfAssessmentAdapter: f_2<UserSelfAssessmentModuleDTO?> =
            moshi.f(UserSelfAssessmentModuleDTO::class.java, emptySet(),
                    "userSelfAssessment")

    override fun a(reader: i_2): IdentMethodModuleDTO {
        // Each field starts as null, so a key absent from the input leaves that section null. An
        // empty object yields a DTO with every section null.
        var identMethodSelection: IdentMethodSelectionDTO? = null
        var processDescription: ProcessDescriptionDTO? = null
        var basicIdent: BasicIdentDTO? = null
        var videoChat: VideoChatDTO? = null
        var makeupRoom: MakeupRoomDTO? = null
        var identCallTermination: IdentCallTerminationDTO? = null
        var identStatus: IdentStatusDTO? = null
        var identStatusUpdate: IdentStatusUpdateDTO? = null
        var customerFeedback: CustomerFeedbackDTO? = null
        var selfServicePhoto: SelfServicePhotosDto? = null
        var userSelfAssessment: UserSelfAssessmentModuleDTO? = null
        reader.d()
        while (reader.j()) {
            when (reader.c0(options)) {
                // A key seen twice is assigned twice, so the last value wins.
                0 -> identMethodSelection = identMethodSelectionAdapter.a(reader)
                1 -> processDescription = processDescriptionAdapter.a(reader)
                2 -> basicIdent = basicIdentAdapter.a(reader)
                3 -> videoChat = videoChatAdapter.a(reader)
                4 -> makeupRoom = makeupRoomAdapter.a(reader)
                5 -> identCallTermination = identCallTerminationAdapter.a(reader)
                6 -> identStatus = identStatusAdapter.a(reader)
                7 -> identStatusUpdate = identStatusUpdateAdapter.a(reader)
                8 -> customerFeedback = customerFeedbackAdapter.a(reader)
                9 -> selfServicePhoto = selfServicePhotoAdapter.a(reader)
                10 -> userSelfAssessment = userSelfAssessmentAdapter.a(reader)
                -1 -> {
                    reader.e0()
                    reader.g0()
                }
            }
        }
        reader.i()
        // Missing and null sections reach the constructor unchanged; no default is substituted.
        return IdentMethodModuleDTO(identMethodSelection, processDescription, basicIdent, videoChat,
                makeupRoom, identCallTermination, identStatus, identStatusUpdate,
                customerFeedback, selfServicePhoto, userSelfAssessment)
    }

    override fun g(writer: n_2, identMethodModuleDTO: IdentMethodModuleDTO?) {
        // A null DTO is rejected rather than written. Callers needing null output must wrap this
        // adapter, as the message says.
        if (identMethodModuleDTO == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.d()
        // Names go out in this fixed order whatever order they were read in.
        writer.m("identMethodSelection")
        identMethodSelectionAdapter.g(writer, identMethodModuleDTO.identMethodSelection)
        writer.m("processDescription")
        processDescriptionAdapter.g(writer, identMethodModuleDTO.processDescription)
        writer.m("basicIdent")
        basicIdentAdapter.g(writer, identMethodModuleDTO.basicIdent)
        writer.m("videoChat")
        videoChatAdapter.g(writer, identMethodModuleDTO.videoChat)
        writer.m("makeupRoom")
        makeupRoomAdapter.g(writer, identMethodModuleDTO.makeupRoom)
        writer.m("identCallTermination")
        identCallTerminationAdapter.g(writer, identMethodModuleDTO.identCallTermination)
        writer.m("identStatus")
        identStatusAdapter.g(writer, identMethodModuleDTO.identStatus)
        writer.m("identStatusUpdate")
        identStatusUpdateAdapter.g(writer, identMethodModuleDTO.identStatusUpdate)
        writer.m("customerFeedback")
        customerFeedbackAdapter.g(writer, identMethodModuleDTO.customerFeedback)
        writer.m("selfServicePhoto")
        selfServicePhotoAdapter.g(writer, identMethodModuleDTO.selfServicePhoto)
        writer.m("userSelfAssessment")
        userSelfAssessmentAdapter.g(writer, identMethodModuleDTO.userSelfAssessment)
        writer.j()
    }

    override fun toString(): String {
        // 42 is the exact length: 21 for "GeneratedJsonAdapter(", 20 for the type name and 1 for
        // the closing parenthesis.
        val sb = StringBuilder(42)
        sb.append("GeneratedJsonAdapter(").append("IdentMethodModuleDTO").append(')')
        return sb.toString()
    }
}
