package de.belviria.ident.internal_video.rest

import androidx.annotation.Keep
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonClass
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import jsonenum.JsonEnum
import jsonenum.JsonEnumValue

/**
 * The message of a video chat change; which one it is follows from its key.
 */
@JsonClass(generateAdapter = true)
sealed class ChatChangeMessageDTO {
    @JsonClass(generateAdapter = true)
    data class WaitingLineDTO(val waitingLine: WaitingLineInfoDTO) : ChatChangeMessageDTO()

    @JsonClass(generateAdapter = true)
    data class WaitingLineInfoDTO(val timeSeconds: Int)

    @JsonClass(generateAdapter = true)
    data class WorkflowCancelledProcess(val workflowCancelledProcess: Boolean, val workflowCancelledReason: String?) : ChatChangeMessageDTO()

    @JsonClass(generateAdapter = true)
    data class WorkflowDocumentExtracted(val crop: Boolean) : ChatChangeMessageDTO()

    @JsonClass(generateAdapter = true)
    data class WorkflowSigningRedirectToken(val signingRedirectToken: String) : ChatChangeMessageDTO()

    @JsonClass(generateAdapter = true)
    data class WorkflowStateDTO(val workflowActiveState: WorkflowState) : ChatChangeMessageDTO()

    @JsonClass(generateAdapter = true)
    data class WorkflowUpdateAgentNameDTO(val workflowUpdateAgentName: String) : ChatChangeMessageDTO()

    /** The workflow state an agent sets; the states are not read apart yet, so every name reads as UNKNOWN. */
    @Keep
    @JsonEnum
    enum class WorkflowState {
        @JsonEnumValue(name = "", default_ = true)
        UNKNOWN,
    }
}

/**
 * Reads a ChatChangeMessageDTO as the message its key names (null: a message of none of these kinds); writes it as that.
 */
class ChatChangeMessageDTOJsonAdapter(private val moshi: Moshi) : JsonAdapter<ChatChangeMessageDTO>() {
    private val kinds = mapOf(
        "waitingLine" to ChatChangeMessageDTO.WaitingLineDTO::class.java,
        "workflowCancelledProcess" to ChatChangeMessageDTO.WorkflowCancelledProcess::class.java,
        "documentExtracted" to ChatChangeMessageDTO.WorkflowDocumentExtracted::class.java,
        "pi_signingRedirectToken" to ChatChangeMessageDTO.WorkflowSigningRedirectToken::class.java,
        "workflowActiveState" to ChatChangeMessageDTO.WorkflowStateDTO::class.java,
        "workflowUpdateAgentName" to ChatChangeMessageDTO.WorkflowUpdateAgentNameDTO::class.java,
    )

    override fun fromJson(reader: JsonReader): ChatChangeMessageDTO? {
        val keys = (reader.peekJson().readJsonValue() as? Map<*, *>)?.keys.orEmpty()
        val kind = kinds.entries.firstOrNull { it.key in keys }?.value ?: return null.also { reader.skipValue() }
        return moshi.adapter(kind).fromJson(reader)
    }

    override fun toJson(writer: JsonWriter, value: ChatChangeMessageDTO?) {
        if (value == null) writer.nullValue() else moshi.adapter(value.javaClass).toJson(writer, value)
    }
}
