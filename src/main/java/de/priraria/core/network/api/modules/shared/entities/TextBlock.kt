/*
 * An optional headline plus teaser, details and instructions section lists, all nullable; every
 * field except teaser can be reassigned.
 */
package de.priraria.core.network.api.modules.shared.entities

data class TextBlock(
        var headline: String? = null,
        val teaser: SectionsList? = null,
        var details: SectionsList? = null,
        var instructions: SectionsList? = null
)
