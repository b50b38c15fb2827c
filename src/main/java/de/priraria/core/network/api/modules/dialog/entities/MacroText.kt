/*
 * Macro text and two settings, all defaulting to null, serializable through java.io.Serializable.
 */
package de.priraria.core.network.api.modules.dialog.entities

import java.io.Serializable

data class MacroText(
    val text: String? = null,
    val useReplaceMacroTextNavigation: Boolean? = null,
    val listboxSortId: Int? = null
) : Serializable
