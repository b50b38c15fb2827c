package de.priraria.core.network.api.modules.shared.entities

/**
 * Every field has a default, so the class can be built with no arguments.
 */
data class SectionList(
        val index: Int? = null,
        val type: SectionListType = SectionListType.BULLET,
        val items: List<String> = emptyList()
)
