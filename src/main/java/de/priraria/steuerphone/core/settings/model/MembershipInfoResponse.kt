/*
 * Serializable holder pairing a MembershipMode with a server string, both null until assigned.
 */
package de.priraria.steuerphone.core.settings.model

import java.io.Serializable

class MembershipInfoResponse : Serializable {
    var mode: MembershipMode? = null
    var server: String? = null

    enum class MembershipMode {
        SERVER, LIVE, PRELIVE, TEST, DEV
    }
}
