/*
 * Serializable news item with an index, a jahr value, a macro text and sections, all nullable.
 */
package de.priraria.core.network.api.modules.dialog.entities

import de.priraria.core.network.api.modules.shared.entities.Section
import java.io.Serializable

data class News (
    val index: Int? = null,
    val jahr: Int? = null,
    val macroText: MacroText? = null,
    val sections: List<Section>? = null
) : Serializable
