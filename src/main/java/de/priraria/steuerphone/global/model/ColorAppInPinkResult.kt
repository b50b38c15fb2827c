/*
 * Wraps a single ColorAppInPink entity from the debug network module.
 */
package de.priraria.steuerphone.global.model

import de.priraria.core.network.api.modules.debug.entities.ColorAppInPink

data class ColorAppInPinkResult(
    val colorAppInPink: ColorAppInPink
)
