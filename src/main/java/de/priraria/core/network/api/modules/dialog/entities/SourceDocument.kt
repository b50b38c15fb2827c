/*
 * Holds an indexed text with its sections; Java serialization of an instance works only if the
 * sections list and its Section elements are serializable too.
 */
package de.priraria.core.network.api.modules.dialog.entities

import de.priraria.core.network.api.modules.shared.entities.Section
import java.io.Serializable

data class SourceDocument(
    val index: Int? = null,
    val text: String? = null,
    val sections: List<Section>? = null,
) : Serializable
