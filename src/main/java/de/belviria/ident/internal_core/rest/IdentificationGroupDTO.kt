package de.belviria.ident.internal_core.rest

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import jsonenum.JsonEnum
import jsonenum.JsonEnumValue

/**
 * A group of identification steps and its status.
 */
@JsonClass(generateAdapter = true)
data class IdentificationGroupDTO(
    @Json(name = "groupId") val groupId: GroupIdDTO,
    @Json(name = "groupNumber") val groupNumber: Int,
    @Json(name = "groupName") val groupName: String,
    @Json(name = "status") val status: StatusDTO,
    @Json(name = "steps") val steps: List<IdentificationStepDTO>,
) {
    /**
     * Which group this is; not read apart yet, so every name reads as UNKNOWN.
     */
    @Keep
    @JsonEnum
    enum class GroupIdDTO {
        @JsonEnumValue(name = "", default_ = true)
        UNKNOWN,
    }
}
