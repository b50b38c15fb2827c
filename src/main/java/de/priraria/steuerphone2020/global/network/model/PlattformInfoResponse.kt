package de.priraria.steuerphone2020.global.network.model

/**
 * isStartupBlocked defaults to false, so startup is allowed unless the flag is set.
 */
class PlattformInfoResponse {

    var startupInfo: String? = null
    var isStartupBlocked: Boolean = false
}
