/*
 * Serializable holder pairing an AstMode with a server string, both null until assigned.
 */
package de.priraria.steuerphone.core.settings.model

import java.io.Serializable

class AstInfoResponse : Serializable {

    var mode: AstMode? = null
    var server: String? = null

    enum class AstMode {
        LIVE, PRELIVE, TEST, DEV, SERVER
    }
}
