/*
 * Wraps the one required documentUrl string from the configuration.
 */
package de.priraria.core.network.api.modules.config.entities

import java.io.Serializable

data class AppConfigTemplates(val documentUrl: String) : Serializable {
}
