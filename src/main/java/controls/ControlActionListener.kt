package controls

import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlModel

/** Told when a control runs its action (a button, a drop zone). */
interface ControlActionListener {
    fun onAction(action: String?, controlModel: ControlModel, parameter: Any?)
}
