/*
 * Serializable holder of optional startup text plus a blocking flag that defaults to false.
 */
package de.priraria.steuerphone2020.global.network.model

import java.io.Serializable

class PlattformInfoResponse : Serializable {

    var startupInfo: String? = null
    var isStartupBlocked: Boolean = false
}
