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
    /** The kind of a message; the reader's kinds are not read apart yet, so every name reads as UNKNOWN. */
    @Keep
    @JsonEnum
    enum class MessageType {
        @JsonEnumValue(name = "", default_ = true)
        UNKNOWN,
    }
}
