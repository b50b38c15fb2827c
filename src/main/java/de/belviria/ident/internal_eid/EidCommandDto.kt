package de.belviria.ident.internal_eid

import com.squareup.moshi.JsonClass

/**
 * A command to the eID reader: its type (cmd), and the TC token URL, developer mode, value (PIN or CAN) or name that
 * it carries.
 */
@JsonClass(generateAdapter = true)
data class EidCommandDto(
    val cmd: CommandType,
    val tcTokenUrl: String? = null,
    val developerMode: Boolean? = null,
    val value: String? = null,
    val name: String? = null,
) {
    enum class CommandType { SET_CAN, SET_PIN }
}
