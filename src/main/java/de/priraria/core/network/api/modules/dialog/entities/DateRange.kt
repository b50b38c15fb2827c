/*
 * Bounds a date by optional min and max strings, alongside an optional pattern.
 */
package de.priraria.core.network.api.modules.dialog.entities

data class DateRange(
        val min: String? = null,
        val max: String? = null,
        val pattern: String? = null
)
