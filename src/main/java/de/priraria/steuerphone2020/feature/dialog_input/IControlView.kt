/*
 * Describes the view side of one input control: its root and optional background views, a tag,
 * touch handling, and focus changes reported through an optional listener. Default methods share
 * behaviour across implementations. initDueStateMark turns a DueState into one of the two mark
 * setters, and onFocusGained switches to the focused background and returns the root view.
 * Implementations must supply onFocusCleared, which tells the caller whether validation is needed
 * when focus leaves.
 */
package de.priraria.steuerphone2020.feature.dialog_input

import android.view.View

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DueState
import de.priraria.steuerphone2020.feature.dialog_input.view.FocusStateListener
import de.priraria.steuerphone2020.feature.dialog_input.view.NeedsValidationOnLoseFocus
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.DialogNavigationEventRequestedModel

interface IControlView {
    fun getRootControlView(): View

    var focusStateListener: FocusStateListener?

    fun setViewTag(tag: Any)
    fun getBackgroundView(): View?

    fun initDueStateMark(
        dueState: DueState?,
        isFocused: Boolean = false,
        isEnabled: Boolean
    ) {

        // DUE and VAST are tested separately. Null or any other state calls no setter, and nothing
        // here clears a mark set earlier.
        if (dueState == DueState.DUE) {
            setDueStateMark(
                isFocused = isFocused,
                isEnabled = isEnabled
            )
        }
        if (dueState == DueState.VAST) {
            setVastStateMark(
                isFocused = isFocused,
                isEnabled = isEnabled
            )
        }
    }

    fun getTagAsString(): String?

    fun handleTouchEvents()
    /**
     * The default does nothing, so views without touch handling need not override it.
     */
    fun removeTouchEventHandling(hasPlausi: Boolean) {
    }

    /**
     * The default ignores previousView and showKeyboard and always returns the root view.
     */
    fun onFocusGained(previousView: View?, showKeyboard: Boolean): View? {
        setBackgroundFocused()
        return getRootControlView()
    }

    /**
     * forceHideKeyboard defaults to false and the navigation event to null. The update callback
     * has no default, so every caller must pass it, even as null.
     */
    fun onFocusCleared(
        forceHideKeyboard: Boolean = false,
        dialogNavigationEventRequested: DialogNavigationEventRequestedModel? = null,
        selectableControlRequestsUpdateAction: (() -> Unit)?,
    ): NeedsValidationOnLoseFocus

    fun setDueStateMark(isFocused: Boolean, isEnabled: Boolean)

    fun setVastStateMark(isFocused: Boolean, isEnabled: Boolean)

    fun setBackgroundFocused()

    fun setBackgroundUnFocused()

}
