/*
 * Models a maps control whose value is a MapsModel. It packs that value, its own
 * bidirectionalCheck and mapsFactor, and the table position from indexModel into a MapsIntentData.
 * Arguments after appearance are passed by name, so isFocusable is left out and ControlModel's
 * default applies.
 */
package de.priraria.steuerphone.feature.dialogInput.view.control.model

import de.priraria.core.network.api.modules.dialog.entities.BidirectionalCheck
import de.priraria.core.network.api.modules.dialog.entities.ControlTypeResult
import de.priraria.core.network.api.modules.dialog.entities.DueState
import de.priraria.core.network.api.modules.dialog.entities.MapsModel
import de.priraria.core.network.api.modules.dialog.entities.UpdateStatus
import de.priraria.feature.maps.model.MapsIntentData

class MapsEditModel(
    type: ControlTypeResult,
    value: MapsModel?,
    name: String,
    controlState: ControlState,
    label: LabelFieldModel?,
    controlContext: ControlContext,
    dialogPath: String,
    updateState: UpdateStatus?,
    dueState: DueState?,
    isEnabled: Boolean,
    appearance: AppearanceModel?,
    indexModel: IndexModel,
    plausis: List<PlausiModel>,
    state: StateModel?,
    hasOnlyIgnoredPlausis: Boolean,
    val bidirectionalCheck: BidirectionalCheck?,
    val mapsFactor: Double?,
) : ControlModel(
    type,
    value,
    name,
    controlState,
    label,
    controlContext,
    dialogPath,
    updateState,
    dueState,
    isEnabled,
    appearance,
    indexModel = indexModel,
    plausis = plausis,
    state = state,
    hasOnlyIgnoredPlausis = hasOnlyIgnoredPlausis,
) {

    /**
     * Precondition: value must be a non-null MapsModel, or the cast throws. A null mapsFactor is
     * replaced by 1.0, so a model built with mapsFactor = null yields a factor of 1.0 in the
     * intent data.
     */
    fun createMapsIntentData(hasPrivacy: Boolean): MapsIntentData {
        return MapsIntentData(
            hasPrivacy,
            value as MapsModel,
            bidirectionalCheck,
            this.mapsFactor ?: 1.0,
            indexModel.tableRowIndex,
            indexModel.tableName,
        )
    }
}
