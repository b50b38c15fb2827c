/*
 * Guide button with an optional title and action, both defaulting to null.
 */
package de.priraria.core.network.api.modules.shared.entities

data class GuideButtonResult(val title: String? = null,
                             val guideButtonAction: GuideButtonAction? = null
)
