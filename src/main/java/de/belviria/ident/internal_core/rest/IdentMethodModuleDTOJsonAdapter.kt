/*
 * Reads and writes IdentMethodModuleDTO as a JSON object with eleven keys, each handled by its own
 * delegate adapter taken from the Moshi instance given at construction. fromJson matches each key
 * against the options table by index and passes the value to the matching delegate. toJson writes
 * the same eleven keys in a fixed order. Only position links the options table, the when branches
 * and the constructor arguments, so all three must be kept in the same order. No field changes
 * after construction.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class IdentMethodModuleDTOJsonAdapter(moshi: Moshi) : JsonAdapter<IdentMethodModuleDTO>() {
    /**
     * selectName returns the position of the matched name in this list, so 0 is
     * identMethodSelection and 10 is userSelfAssessment. Inserting or reordering a name shifts
     * every branch in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "identMethodSelection", "processDescription",
            "basicIdent", "videoChat", "makeupRoom", "identCallTermination",
            "identStatus", "identStatusUpdate", "customerFeedback",
            "selfServicePhoto", "userSelfAssessment")

    /**
     * Each delegate is resolved once, here, and not on every call. The string argument is the
     * property name and has no part in which JSON key is matched.
     */
    private val identMethodSelectionAdapter: JsonAdapter<IdentMethodSelectionDTO?> =
            moshi.adapter(IdentMethodSelectionDTO::class.java, emptySet(),
                    "identMethodSelection")

    private val processDescriptionAdapter: JsonAdapter<ProcessDescriptionDTO?> =
            moshi.adapter(ProcessDescriptionDTO::class.java, emptySet(),
                    "processDescription")

    private val basicIdentAdapter: JsonAdapter<BasicIdentDTO?> =
            moshi.adapter(BasicIdentDTO::class.java, emptySet(),
                    "basicIdent")

    private val videoChatAdapter: JsonAdapter<VideoChatDTO?> =
            moshi.adapter(VideoChatDTO::class.java, emptySet(),
                    "videoChat")

    private val makeupRoomAdapter: JsonAdapter<MakeupRoomDTO?> =
            moshi.adapter(MakeupRoomDTO::class.java, emptySet(),
                    "makeupRoom")

    private val identCallTerminationAdapter: JsonAdapter<IdentCallTerminationDTO?> =
            moshi.adapter(IdentCallTerminationDTO::class.java, emptySet(),
                    "identCallTermination")

    private val identStatusAdapter: JsonAdapter<IdentStatusDTO?> =
            moshi.adapter(IdentStatusDTO::class.java, emptySet(),
                    "identStatus")

    private val identStatusUpdateAdapter: JsonAdapter<IdentStatusUpdateDTO?> =
            moshi.adapter(IdentStatusUpdateDTO::class.java, emptySet(),
                    "identStatusUpdate")

    private val customerFeedbackAdapter: JsonAdapter<CustomerFeedbackDTO?> =
            moshi.adapter(CustomerFeedbackDTO::class.java, emptySet(),
                    "customerFeedback")

    private val selfServicePhotoAdapter: JsonAdapter<SelfServicePhotosDto?> =
            moshi.adapter(SelfServicePhotosDto::class.java, emptySet(),
                    "selfServicePhoto")

    private val userSelfAssessmentAdapter: JsonAdapter<UserSelfAssessmentModuleDTO?> =
            moshi.adapter(UserSelfAssessmentModuleDTO::class.java, emptySet(),
                    "userSelfAssessment")

    /**
     * Every key is optional here. An absent key leaves its local at null and the DTO is still
     * built, unlike the required checks in the selection adapter. Whatever a delegate returns,
     * null included, is stored unchecked.
     */
    override fun fromJson(reader: JsonReader): IdentMethodModuleDTO {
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
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, so two videoChat entries leave only the
            // second.
            when (reader.selectName(options)) {
                0 -> identMethodSelection = identMethodSelectionAdapter.fromJson(reader)
                1 -> processDescription = processDescriptionAdapter.fromJson(reader)
                2 -> basicIdent = basicIdentAdapter.fromJson(reader)
                3 -> videoChat = videoChatAdapter.fromJson(reader)
                4 -> makeupRoom = makeupRoomAdapter.fromJson(reader)
                5 -> identCallTermination = identCallTerminationAdapter.fromJson(reader)
                6 -> identStatus = identStatusAdapter.fromJson(reader)
                7 -> identStatusUpdate = identStatusUpdateAdapter.fromJson(reader)
                8 -> customerFeedback = customerFeedbackAdapter.fromJson(reader)
                9 -> selfServicePhoto = selfServicePhotoAdapter.fromJson(reader)
                10 -> userSelfAssessment = userSelfAssessmentAdapter.fromJson(reader)
                -1 -> {
                    // Unmatched keys are consumed, name and value, so extra input keys are
                    // ignored, not rejected.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The arguments are positional and follow the declaration order of the data class.
        return IdentMethodModuleDTO(identMethodSelection, processDescription, basicIdent, videoChat,
                makeupRoom, identCallTermination, identStatus, identStatusUpdate,
                customerFeedback, selfServicePhoto, userSelfAssessment)
    }

    /**
     * A null DTO throws instead of writing JSON null; the message names the nullSafe wrapper for
     * that case.
     */
    override fun toJson(writer: JsonWriter, identMethodModuleDTO: IdentMethodModuleDTO?) {
        if (identMethodModuleDTO == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All eleven names are written every time, in declaration order, even for null fields.
        writer.beginObject()
        writer.name("identMethodSelection")
        identMethodSelectionAdapter.toJson(writer, identMethodModuleDTO.identMethodSelection)
        writer.name("processDescription")
        processDescriptionAdapter.toJson(writer, identMethodModuleDTO.processDescription)
        writer.name("basicIdent")
        basicIdentAdapter.toJson(writer, identMethodModuleDTO.basicIdent)
        writer.name("videoChat")
        videoChatAdapter.toJson(writer, identMethodModuleDTO.videoChat)
        writer.name("makeupRoom")
        makeupRoomAdapter.toJson(writer, identMethodModuleDTO.makeupRoom)
        writer.name("identCallTermination")
        identCallTerminationAdapter.toJson(writer, identMethodModuleDTO.identCallTermination)
        writer.name("identStatus")
        identStatusAdapter.toJson(writer, identMethodModuleDTO.identStatus)
        writer.name("identStatusUpdate")
        identStatusUpdateAdapter.toJson(writer, identMethodModuleDTO.identStatusUpdate)
        writer.name("customerFeedback")
        customerFeedbackAdapter.toJson(writer, identMethodModuleDTO.customerFeedback)
        writer.name("selfServicePhoto")
        selfServicePhotoAdapter.toJson(writer, identMethodModuleDTO.selfServicePhoto)
        writer.name("userSelfAssessment")
        userSelfAssessmentAdapter.toJson(writer, identMethodModuleDTO.userSelfAssessment)
        writer.endObject()
    }

    /**
     * Capacity 42 is the exact result length: 21 for the prefix with its parenthesis, 20 for
     * IdentMethodModuleDTO and 1 for the closing parenthesis.
     */
    override fun toString(): String {
        val sb = StringBuilder(42)
        sb.append("GeneratedJsonAdapter(").append("IdentMethodModuleDTO").append(')')
        return sb.toString()
    }
}
