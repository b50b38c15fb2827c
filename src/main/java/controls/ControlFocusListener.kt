package controls

import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlModel

/** Told when a control gains or loses the focus. */
interface ControlFocusListener {
    fun onFocusGained(control: ControlModel, withUpdateValue: Boolean)
    fun onFocusLost(control: ControlModel)
}
