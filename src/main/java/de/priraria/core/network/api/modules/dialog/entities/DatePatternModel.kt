/*
 * Holds an optional date format and pattern string, both null by default.
 */
package de.priraria.core.network.api.modules.dialog.entities

data class DatePatternModel(
        val format: String? = null,
        val pattern: String? = null
)
