package controls

import de.priraria.steuerphone.feature.dialogInput.model.DialogNavigationEventRequestedModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlModel

/** Told while a control's value is typed and when it is set. */
interface ValueChangeListener {
    fun onValueChanging(controlModel: ControlModel, newValue: Any?)
    fun onValueChanged(
        controlModel: ControlModel,
        newValue: Any?,
        dialogNavigationEventRequested: DialogNavigationEventRequestedModel?,
        forceUpdate: Boolean,
    )
}
