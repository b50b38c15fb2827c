/*
 * One list with an optional index, a bullet style by default, and plain text items.
 */
package de.priraria.core.network.api.modules.shared.entities

import java.io.Serializable

data class SectionList(
        val index: Int? = null,
        val type: SectionListType = SectionListType.BULLET,
        val items: List<String> = emptyList()
) : Serializable
