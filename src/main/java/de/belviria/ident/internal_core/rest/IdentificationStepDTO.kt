package de.belviria.ident.internal_core.rest

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import jsonenum.JsonEnum
import jsonenum.JsonEnumValue

/**
 * One step of an identification group, with its status and texts.
 */
@JsonClass(generateAdapter = true)
data class IdentificationStepDTO(
    @Json(name = "stepNumber") val stepNumber: Int,
    @Json(name = "header") val header: String? = null,
    @Json(name = "status") val status: StatusDTO,
    @Json(name = "statusMessage") val statusMessage: String? = null,
    @Json(name = "stepType") val stepType: StepTypeDTO,
    @Json(name = "iconId") val iconId: String,
    @Json(name = "descriptionHeader") val descriptionHeader: String? = null,
    @Json(name = "descriptionFooter") val descriptionFooter: String? = null,
    @Json(name = "fileName") val fileName: String,
) {
    /**
     * The kind of a step; not read apart yet, so every name reads as UNKNOWN.
     */
    @Keep
    @JsonEnum
    enum class StepTypeDTO {
        @JsonEnumValue(name = "", default_ = true)
        UNKNOWN,
    }
}
