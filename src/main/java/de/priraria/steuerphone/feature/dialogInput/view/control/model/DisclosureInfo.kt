/*
 * Plain data record for a disclosure entry: its names, target dialog path, editing and state info,
 * tooltip, control type and navigation settings. None of the ten fields has a default, so callers
 * must pass each one, even if only null.
 */
package de.priraria.steuerphone.feature.dialogInput.view.control.model

import de.priraria.core.network.api.modules.dialog.entities.AvoidNavigation
import de.priraria.core.network.api.modules.dialog.entities.ControlTypeResult
import de.priraria.core.network.api.modules.dialog.entities.StateInfo
import de.priraria.core.network.api.modules.dialog.entities.Tooltip
import de.priraria.core.network.api.modules.shared.entities.EditingState
import de.priraria.steuerphone.global.model.DisclosureNavigation

data class DisclosureInfo(
    val name: String?,
    val dlgName: String?,
    val targetDialogPath: String?,
    val editingState: EditingState?,
    val showBeforeEditMessage: Boolean?,
    val avoidNavigation: AvoidNavigation?,
    val tooltip: Tooltip?,
    val stateInfo: StateInfo?,
    val type: ControlTypeResult?,
    val disclosureNavigation: DisclosureNavigation?
)
