/*
 * Bundles the optional display and input settings a control may carry, such as pattern, ranges,
 * preselection, tooltip and placeholder text.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.model

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.PreSelection
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.Tooltip

/**
 * The first four settings must always be given, even if null. All later ones have defaults, and
 * avoidCompleterPopup starts as false rather than null.
 */
data class AppearanceModel(
    val patternModel: PatternModel?,
    val range: Range?,
    val dateRange: DateRange?,
    val allowDecimalPlace: Boolean?,
    val preSelection: PreSelection? = null,
    val hideButton: Boolean? = null,
    val placeholderText: String = "",
    val action: String? = null,
    val avoidCompleterPopup: Boolean? = false,
    val tooltip: Tooltip? = null

)
