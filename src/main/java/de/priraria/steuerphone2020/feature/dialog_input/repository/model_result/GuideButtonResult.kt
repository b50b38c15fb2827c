/*
 * Immutable pairing of a guide button's title with its action, both optional.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

data class GuideButtonResult (
        val title: String? = null,
        val guideButtonAction: GuideButtonAction? = null
)
