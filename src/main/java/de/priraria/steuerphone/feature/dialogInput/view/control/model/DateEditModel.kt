/*
 * Describes a date input control. The general control fields go straight to ControlModel. The
 * default date, the min and max bounds, the tax year and two optional pattern strings are kept as
 * properties of this subclass only.
 */
package de.priraria.steuerphone.feature.dialogInput.view.control.model

import de.priraria.core.network.api.modules.dialog.entities.ControlTypeResult
import de.priraria.core.network.api.modules.dialog.entities.DueState
import de.priraria.core.network.api.modules.dialog.entities.UpdateStatus

import java.util.Date

/**
 * Every constructor argument except the six date-specific properties goes to ControlModel in the
 * same order, with a fixed false inserted between appearance and indexModel.
 */
class DateEditModel(
    type: ControlTypeResult,
    value: String?,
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
    val pattern: String?,
    val defaultDate: Date,
    val minDate: Date,
    val maxDate: Date,
    val taxYear: Int,
    hasOnlyIgnoredPlausis: Boolean,
    val dateFormatterPattern: String?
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
    false,
    indexModel,
    plausis,
    state,
    hasOnlyIgnoredPlausis
)
