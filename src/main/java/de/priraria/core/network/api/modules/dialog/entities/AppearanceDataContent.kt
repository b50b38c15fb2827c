/*
 * Indexed, typed entry with optional text and title, both defaulting to null.
 */
package de.priraria.core.network.api.modules.dialog.entities

data class AppearanceDataContent(val index: Int, val type: String,   val text : String? = null, val title: String? = null)
