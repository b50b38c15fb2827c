/*
 * Mutable text and message type pair, both null until assigned.
 */
package de.priraria.core.network.api.modules.dialog.entities

class AllowedToClickMessage {
    var text: String? = null
    var type: PopupInfoMessageType? = null
}
