/*
 * Holds an optional current-date flag plus a default year and month, all defaulting to null.
 */
package de.priraria.core.network.api.modules.dialog.entities

data class Calendar(
    val currentDate: Boolean? = null,
    val defaultYear: Int? = null,
    val defaultMonth: Int? = null,
)
