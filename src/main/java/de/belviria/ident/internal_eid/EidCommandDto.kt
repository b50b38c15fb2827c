package de.belviria.ident.internal_eid

import com.squareup.moshi.JsonClass

/**
 * A command to the eID reader: its type (cmd: the reader's version, an authentication or a PIN change to run, the
 * card's CAN, PIN or new PIN), and the TC token URL, developer mode, value (PIN or CAN) or name that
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
    enum class CommandType { GET_INFO, RUN_AUTH, RUN_CHANGE_PIN, SET_CAN, SET_PIN, SET_NEW_PIN }
}
