package de.priraria.steuerphone2020.feature.dialog_input.view

import android.view.View

import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseControlModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.IndexModel

/**
 * Callbacks by which controls and blocks ask the host to move, request or clear input focus.
 */
interface FocusStateListener {
    /**
     * Because isPlausificationRequired follows a defaulted parameter, callers that skip
     * whisperListNeccessary must pass the later arguments by name.
     */
    fun controlRequestsFocus(controlView: View, controlName: String, suppressingVirtualKeyboard: Boolean, whisperListNeccessary: Boolean = false, isPlausificationRequired: Boolean, isScrollRequired: Boolean, selectableControlRequestsUpdateAction: (() -> Unit)? = null)
    fun controlRequestsPlausiFocus(controlView: View)
    fun controlRequestsFocusForNextControl(currentlyFocusedView: View, currentControlIndex: IndexModel, currentControlName: String)
    fun subButtonRequestsFocusFor(controlToFocus: String)
    fun clearFocusForBlock(blockView: View, blockModel: BaseControlModel)
    fun clearFocusForAll()
}
