/*
 * Wraps a single optional index that defaults to null, so an empty constructor call is valid.
 */
package de.priraria.core.network.api.modules.dialog.entities

data class Stretch (
    val index: Int? = null
)
