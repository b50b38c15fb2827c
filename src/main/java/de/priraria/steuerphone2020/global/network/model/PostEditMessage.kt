/*
 * Immutable popup message: optional text plus a required PopupInfoMessageType.
 */
package de.priraria.steuerphone2020.global.network.model

data class PostEditMessage(
    val text: String?,
    val type: PopupInfoMessageType,
)
