package dialogcontrol

import de.priraria.core.network.api.modules.dialog.entities.IndentSymbol
import de.priraria.steuerphone.feature.dialogInput.view.control.model.BlockModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.CellModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlModel
import focus.FocusState

/** A control shown in a form block: the model it shows. */
interface DialogControl {
    val controlModel: ControlModel?
}

/** The block around a control: told when the control's focus changes and when it is tapped (true: the tap is taken). */
interface PlausiHost {
    fun onFocusChanged(focusState: FocusState, control: ControlModel?)
    fun handleControlClick(controlModel: ControlModel): Boolean
}

/** Told when a block of the form is tapped. */
typealias BlockClickListener = (BlockModel) -> Unit

/** The text an indented block shows before its controls (a bullet, "a)"); none for no symbol. */
fun IndentSymbol?.findIndentSymbol(): String? = when (this) {
    null, IndentSymbol.NONE -> null
    IndentSymbol.BULLET -> "\u2022"
    else -> value
}

/** The (first) control of the cell with the index [index]. */
fun List<CellModel>.getCellByIndex(index: Int): ControlModel? = firstOrNull { it.index == index }?.controls?.firstOrNull()
