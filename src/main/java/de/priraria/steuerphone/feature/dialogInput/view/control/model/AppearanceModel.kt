/*
 * Immutable set of display options for a control; only patternModel, range, dateRange and
 * allowDecimalPlace must be given, and every other field has a default.
 */
package de.priraria.steuerphone.feature.dialogInput.view.control.model

import de.priraria.core.network.api.modules.dialog.entities.AppearanceAdditionalClientInfo
import de.priraria.core.network.api.modules.dialog.entities.NewEntryButton
import de.priraria.core.network.api.modules.dialog.entities.PreSelection
import de.priraria.core.network.api.modules.dialog.entities.Tooltip

data class AppearanceModel(
    val patternModel: PatternModel?,
    val range: Range?,
    val dateRange: DateRange?,
    val allowDecimalPlace: Boolean?,
    val preSelection: PreSelection? = null,
    val hideButton: Boolean? = null,
    val placeholderText: String = "",
    val description: String? = null,
    val action: String? = null,
    val avoidCompleterPopup: Boolean? = false,
    val tooltip: Tooltip? = null,
    val additionalClientInfo: AppearanceAdditionalClientInfo? = null,
    val forceTableEdit: Boolean? = null,
    val newEntryButton: NewEntryButton? = null
)
