package de.priraria.core.network.api.modules.config.entities

/**
 * documentUrl has no default and is non-null, so it must be supplied.
 */
data class AppConfigTemplates(val documentUrl: String) {
}
