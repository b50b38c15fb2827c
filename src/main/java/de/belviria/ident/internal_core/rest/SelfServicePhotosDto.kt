package de.belviria.ident.internal_core.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SelfServicePhotosDto(
    @Json(name = "postRecords") val postRecords: InteractionDTO,
    @Json(name = "records") val records: List<SelfServicePhotoDto>,
) {
    /**
     * Whether the target of [postRecords] is set and not blank and the list [records] is not empty.
     */
    fun isComplete(): Boolean {
        // Blank covers empty and whitespace-only targets. An empty records list makes the result
        // false even when the target is valid.
        return postRecords.target != null && !postRecords.target!!.isBlank() && records.isNotEmpty()
    }
}
