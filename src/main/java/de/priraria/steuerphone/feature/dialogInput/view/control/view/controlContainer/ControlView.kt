package de.priraria.steuerphone.feature.dialogInput.view.control.view.controlContainer

import android.view.View
import de.priraria.steuerphone.feature.dialogInput.model.DialogNavigationEventRequestedModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlModel
import focus.FocusState

/** A view that shows one form control: its model, focus, error, help and tag. */
interface ControlView {
    fun getControlModel(): ControlModel?
    fun applyBackgroundA(isFocused: Boolean, isEnabled: Boolean)
    fun applyBackgroundB(isFocused: Boolean, isEnabled: Boolean)
    fun onFocusStateChanged(focusState: FocusState)
    fun hasError(): Boolean
    fun showHelp()
    fun onFocusLost()
    fun onFocusGained()
    fun getRootControlView(): View
    fun getTagAsString(): String?
    fun setViewTag(tag: Any)
    fun onNavigationRequested(dialogNavigationEventRequested: DialogNavigationEventRequestedModel?)

    /** The control's index in its cell, and its name (as the page's updates name them). */
    val index: Int? get() = getControlModel()?.indexModel?.controlIndex
    val name: String? get() = getControlModel()?.name

    /** Whether this is the page's last control that takes input (its keyboard then says done). */
    var lastFocusableControlInDialog: Boolean
        get() = false
        set(value) {}

    /** Shows the control's model as the page's update gives it anew. */
    fun updateModel(model: ControlModel) {}
}
