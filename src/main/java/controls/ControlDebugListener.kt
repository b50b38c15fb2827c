package controls

import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlModel
import dialoginput.ControlClickType

/** Clicks on controls, and copying a control's path while debugging is on. */
interface ControlDebugListener {
    val isDebugEnabled: Boolean
    fun onControlClicked(control: ControlModel, clickedEnum: ControlClickType)
    fun onCopyControlPath(model: ControlModel)
}
