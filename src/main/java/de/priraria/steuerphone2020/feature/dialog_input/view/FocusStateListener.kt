/*
 * A callback interface through which input controls ask their host to focus a control, move to the
 * next one or clear focus.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view

import android.view.View

import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseControlModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.IndexModel

interface FocusStateListener {
    /**
     * Because hasPlausi follows a defaulted parameter, callers that skip hasWhisperList must pass
     * the later arguments by name.
     */
    fun controlRequestsFocus(controlView: View?, tag: String?, forceShowKeyboard: Boolean, hasWhisperList: Boolean = false, hasPlausi: Boolean, forceScroll: Boolean, selectableControlRequestsUpdateAction: (() -> Unit)? = null)
    fun controlRequestsPlausiFocus(controlView: View?)
    fun controlRequestsFocusForNextControl(currentlyFocusedView: View, currentControlIndex: IndexModel, currentControlName: String)
    fun subButtonRequestsFocusFor(controlToFocus: String)
    /**
     * Both arguments are nullable, unlike the view passed to controlRequestsFocusForNextControl.
     */
    fun clearFocusForBlock(view: View?, model: BaseControlModel?)
    fun clearFocusForAll()
}
