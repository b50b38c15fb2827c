package de.priraria.steuerphone2020.feature.login.model

import java.io.Serializable

/**
 * Which membership (account) backend the server uses; both fields may be absent.
 */
class MembershipInfoResponse : Serializable {
    var mode: MembershipMode? = null
    var server: String? = null

    enum class MembershipMode {
        SERVER, LIVE, PRELIVE, TEST, DEV
    }
}
