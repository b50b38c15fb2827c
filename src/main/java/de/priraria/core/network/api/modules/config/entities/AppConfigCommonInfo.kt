/*
 * Shared settings: NPS probabilities for web, app and phone, plus optional info messages.
 */
package de.priraria.core.network.api.modules.config.entities

import java.io.Serializable

/**
 * All parameters default to zero or null.
 */
data class AppConfigCommonInfo(val npsProbabilityWeb: Int = 0,
                               val npsProbabilityApp: Int = 0,
                               val npsProbabilityPhone: Int = 0,
                               val buhlIdentInfoMessage: String? = null,
                               val startupInfo: String? = null) : Serializable {
}
