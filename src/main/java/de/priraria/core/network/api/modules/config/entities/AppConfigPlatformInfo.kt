/*
 * Android platform settings: whether startup is blocked, false by default, and an optional startup
 * message.
 */
package de.priraria.core.network.api.modules.config.entities

import java.io.Serializable

class AppConfigPlatformInfo : Serializable {
    var isStartupBlocked = false
    var startupInfo: String? = null
}
