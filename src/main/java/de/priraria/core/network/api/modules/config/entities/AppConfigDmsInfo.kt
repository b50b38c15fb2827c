/*
 * Mutable DMS setting: a mode from the nested enum and a server string, both initially null.
 */
package de.priraria.core.network.api.modules.config.entities

import java.io.Serializable

class AppConfigDmsInfo : Serializable {

    var mode: DmsMode? = null
    var server: String? = null

    enum class DmsMode {
        SERVER, LIVE, PRELIVE, TEST, DEV
    }

}
