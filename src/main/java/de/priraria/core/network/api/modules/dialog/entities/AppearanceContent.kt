/*
 * Indexed, typed block whose optional list holds its indexed, typed data entries.
 */
package de.priraria.core.network.api.modules.dialog.entities

data class AppearanceContent(
    val index: Int,
    val type: String,
    val data: List<AppearanceDataContent>?,
)
