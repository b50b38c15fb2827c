package de.belviria.ident.internal_eid

import com.squareup.moshi.JsonClass

/**
 * The result of an eID process as the reader reports it: its major and minor result (URIs), language, description
 * and message. resultMinor is the minor result by the name after its '#' (an unlisted one is OTHER).
 */
@JsonClass(generateAdapter = true)
internal data class EidResultDto(
    val majorRaw: String,
    val minorRaw: String?,
    val language: String?,
    val description: String?,
    val message: String?,
) {
    enum class EidResultMinor {
        CARD_REMOVED, PROCESS_CANCELLED, INTERNAL_ERROR, TRUSTED_CHANNEL_ESTABLISHMENT_FAILED, PARAMETER_ERROR,
        WRONG_API_ERROR, VALIDITY_VERIFICATION_FAILED, NO_PERMISSION, UNKNOWN_ERROR, OTHER,
    }

    val resultMinor: EidResultMinor
        get() = EidResultMinor.values().firstOrNull { minor ->
            minor.name.lowercase().split('_').mapIndexed { i, word -> if (i == 0) word else word.replaceFirstChar { it.uppercase() } }
                .joinToString("") == minorRaw?.substringAfterLast('#')
        } ?: EidResultMinor.OTHER
}
