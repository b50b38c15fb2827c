/*
 * Models a date input control. The entered date travels as a nullable String value. The
 * defaultDate, minDate and maxDate fields are non-null java.util.Date values, while pattern and
 * dateFormatterPattern are optional format strings.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.model

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlTypeResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DueState
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.UpdateStatus
import java.util.Date

/**
 * Keeps pattern, the three dates, taxYear and dateFormatterPattern itself and hands the rest to
 * BaseControlModel. The Date references are stored as passed, so mutating a caller's Date later
 * changes this model too.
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
        val dateFormatterPattern: String?,
) : BaseControlModel(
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
        hasOnlyIgnoredPlausis = hasOnlyIgnoredPlausis
)
