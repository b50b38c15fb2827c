package de.belviria.ident.internal_eid

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import jsonenum.JsonEnum
import jsonenum.JsonEnumValue

/**
 * A message of the eID reader: its type (msg), and the error, result, URL, certificate, validity, success, card,
 * reader, access rights, version, status or name that it carries.
 */
@JsonClass(generateAdapter = true)
data class EidMessageDto internal constructor(
    val msg: MessageType,
    val error: String?,
    internal val result: EidResultDto?,
    val url: String?,
    internal val certificate: EidCertificateDto?,
    internal val validity: EidValidityDto?,
    val success: Boolean?,
    internal val card: EidCardDto?,
    internal val reader: EidReaderDto?,
    internal val accessRights: EidAccessRightsDto?,
    internal val versionInfo: EidVersionInfoDto?,
    internal val status: EidStatusDto?,
    val name: String?,
) {
    /**
     * The kind of a message: the reader's version, the access rights of an authentication, a card is wanted, the
     * card asks for its CAN, PIN or new PIN, a workflow's result (authentication or PIN change), a command that did
     * not fit; any other name reads as UNKNOWN.
     */
    @Keep
    @JsonEnum
    enum class MessageType {
        @JsonEnumValue(name = "", default_ = true)
        UNKNOWN,
        @JsonEnumValue(name = "INFO")
        INFO,
        @JsonEnumValue(name = "ACCESS_RIGHTS")
        ACCESS_RIGHTS,
        @JsonEnumValue(name = "INSERT_CARD")
        INSERT_CARD,
        @JsonEnumValue(name = "ENTER_CAN")
        ENTER_CAN,
        @JsonEnumValue(name = "ENTER_PIN")
        ENTER_PIN,
        @JsonEnumValue(name = "ENTER_NEW_PIN")
        ENTER_NEW_PIN,
        @JsonEnumValue(name = "AUTH")
        AUTH,
        @JsonEnumValue(name = "CHANGE_PIN")
        CHANGE_PIN,
        @JsonEnumValue(name = "BAD_STATE")
        BAD_STATE,
    }
}
