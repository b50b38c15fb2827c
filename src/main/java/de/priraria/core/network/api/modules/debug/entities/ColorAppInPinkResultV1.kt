/*
 * Carries the pink-color answer as a plain yes-or-no flag.
 */
package de.priraria.core.network.api.modules.debug.entities

data class ColorAppInPinkResultV1(
    val colorAppInPink: Boolean
)
