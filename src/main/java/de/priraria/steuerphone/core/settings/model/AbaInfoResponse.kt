/*
 * Serializable holder pairing an AbaMode with a server string, both null until assigned.
 */
package de.priraria.steuerphone.core.settings.model

import java.io.Serializable

class AbaInfoResponse : Serializable {
    var mode: AbaMode? = null
    var server: String? = null

    enum class AbaMode {
        LIVE, PRELIVE, TEST, DEV, SERVER
    }
}
