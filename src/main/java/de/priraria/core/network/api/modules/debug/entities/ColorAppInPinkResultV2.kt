/*
 * Carries the pink-color answer as one of the three enum values.
 */
package de.priraria.core.network.api.modules.debug.entities

data class ColorAppInPinkResultV2(
    val colorAppInPink: ColorAppInPink
)
