/*
 * Mutable membership setting, shaped like the DMS one: an enum mode and a server string, both
 * initially null.
 */
package de.priraria.core.network.api.modules.config.entities

import java.io.Serializable

class AppConfigMembershipInfo : Serializable {
    var mode: MembershipMode? = null
    var server: String? = null

    enum class MembershipMode {
        SERVER, LIVE, PRELIVE, TEST, DEV
    }
}
