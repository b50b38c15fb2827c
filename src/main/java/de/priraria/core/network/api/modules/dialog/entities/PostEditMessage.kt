/*
 * Couples optional message text with a required PopupInfoMessageType.
 */
package de.priraria.core.network.api.modules.dialog.entities

data class PostEditMessage(
    val text: String?,
    val type: PopupInfoMessageType
)
