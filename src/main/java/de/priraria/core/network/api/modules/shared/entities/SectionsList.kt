/*
 * Wraps an optional list of sections, so a null list and an empty list can be told apart.
 */
package de.priraria.core.network.api.modules.shared.entities

data class SectionsList(
        val sections: List<Section>? = null
)
