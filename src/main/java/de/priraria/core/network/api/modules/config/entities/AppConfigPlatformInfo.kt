package de.priraria.core.network.api.modules.config.entities

class AppConfigPlatformInfo {
    /**
     * Defaults to false, so startup is blocked only when this is set true.
     */
    var isStartupBlocked = false
    var startupInfo: String? = null
}
