package de.priraria.steuerphone2020.global.network.model

/**
 * The message of an AllowedToClickError: its text and how it is shown.
 */
class AllowedToClickMessage {
    var text: String? = null
    var type: PopupInfoMessageType? = null
}
