/*
 * Shows a date value as a text control whose background reflects focus, enabled state and a due
 * state. setBackgroundFocused and setBackgroundUnFocused choose a drawable from isEnabled and the
 * dueState field. setDueStateMark and setVastStateMark choose one from their own parameters
 * instead. In onFocusGained the view becomes focusable in touch mode and then takes focus, keeping
 * the keyboard hidden. In onFocusCleared it gives up focus and turns touch-mode focus off again,
 * so it only holds focus between a call to onFocusGained and the next call to onFocusCleared.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.view.control_view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.dialog_input.IControlView
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DueState
import de.priraria.steuerphone2020.feature.dialog_input.view.FocusStateListener
import de.priraria.steuerphone2020.feature.dialog_input.view.NeedsValidationOnLoseFocus
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.DialogNavigationEventRequestedModel
import de.priraria.steuerphone2020.global.common.hideKeyboard

class DateEditTextView : AppCompatTextView, IControlView {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    /**
     * The view draws its own background, so the background setters below change this view
     * directly.
     */
    override fun getBackgroundView(): View = this

    /**
     * Touch does not move focus here. Focus only arrives through onFocusGained calls made from
     * outside.
     */
    override fun handleTouchEvents() {
        // noop
    }

    override var focusStateListener: FocusStateListener? = null

    /**
     * The disabled state wins over focus. For example, a disabled view with dueState DUE gets
     * background_edit_disabled_state_due even while it is focused. A null dueState, or any state
     * other than VAST or DUE, falls to the plain drawables.
     */
    override fun setBackgroundFocused() {
        getBackgroundView().background = if (this.isEnabled) {
            when (dueState) {
                DueState.VAST -> ContextCompat.getDrawable(
                    context,
                    R.drawable.background_edit_focused_state_vast
                )
                DueState.DUE -> ContextCompat.getDrawable(
                    context,
                    R.drawable.background_edit_focused_state_due
                )
                else -> ContextCompat.getDrawable(context, R.drawable.background_edit_focused)
            }
        } else {
            when (dueState) {
                DueState.VAST -> ContextCompat.getDrawable(
                    context,
                    R.drawable.background_edit_disabled_state_vast
                )
                DueState.DUE -> ContextCompat.getDrawable(
                    context,
                    R.drawable.background_edit_disabled_state_due
                )
                else -> ContextCompat.getDrawable(context, R.drawable.background_edit_disabled)
            }
        }
    }

    /**
     * This mirrors setBackgroundFocused but uses the unfocused drawables when enabled. The
     * disabled drawables are the same in both methods, so focus changes do not alter a disabled
     * view's look.
     */
    override fun setBackgroundUnFocused() {
        getBackgroundView().background = if (this.isEnabled) {
            when (dueState) {
                DueState.VAST -> ContextCompat.getDrawable(
                    context,
                    R.drawable.background_edit_state_vast
                )
                DueState.DUE -> ContextCompat.getDrawable(
                    context,
                    R.drawable.background_edit_state_due
                )
                else -> ContextCompat.getDrawable(context, R.drawable.background_edit)
            }
        } else {
            when (dueState) {
                DueState.VAST -> ContextCompat.getDrawable(
                    context,
                    R.drawable.background_edit_disabled_state_vast
                )
                DueState.DUE -> ContextCompat.getDrawable(
                    context,
                    R.drawable.background_edit_disabled_state_due
                )
                else -> ContextCompat.getDrawable(context, R.drawable.background_edit_disabled)
            }
        }
    }

    /**
     * This uses only the passed flags and ignores both the dueState field and this.isEnabled. A
     * later setBackgroundFocused or setBackgroundUnFocused call replaces this background with one
     * chosen from dueState.
     */
    override fun setDueStateMark(isFocused: Boolean, isEnabled: Boolean) {
        getBackgroundView().background = if (isEnabled) {
            if (isFocused) {
                ContextCompat.getDrawable(
                    context,
                    R.drawable.background_edit_focused_state_due
                )
            } else {
                ContextCompat.getDrawable(
                    context,
                    R.drawable.background_edit_state_due
                )
            }
        } else {
            ContextCompat.getDrawable(
                context,
                R.drawable.background_edit_disabled_state_due
            )
        }
    }

    /**
     * Like setDueStateMark, but with the VAST drawables. The passed flags decide, and dueState
     * does not.
     */
    override fun setVastStateMark(isFocused: Boolean, isEnabled: Boolean) {
        getBackgroundView().background = if (isEnabled) {
            if (isFocused) {
                ContextCompat.getDrawable(
                    context,
                    R.drawable.background_edit_focused_state_vast
                )
            } else {
                ContextCompat.getDrawable(
                    context,
                    R.drawable.background_edit_state_vast
                )
            }
        } else {
            ContextCompat.getDrawable(
                context,
                R.drawable.background_edit_disabled_state_vast
            )
        }
    }

    override fun onFocusCleared(
        forceHideKeyboard: Boolean,
        dialogNavigationEventRequested: DialogNavigationEventRequestedModel?,
        selectableControlRequestsUpdateAction: (() -> Unit)?
    ): NeedsValidationOnLoseFocus {
        // The background is reset before the callback runs, so the update action already sees the
        // unfocused background.
        setBackgroundUnFocused()
        selectableControlRequestsUpdateAction?.invoke()
        clearFocus()
        // Turning this off after clearFocus stops a later touch from refocusing the view by
        // itself. onFocusGained turns it back on.
        isFocusableInTouchMode = false
        // Leaving this view never asks for validation.
        return NeedsValidationOnLoseFocus.NO
    }

    override fun onFocusGained(
        calledFromItemControl: View?,
        showKeyboard: Boolean
    ): View? {
        // The keyboard is hidden for the control passed in, which may be null, before this view
        // takes focus.
        hideKeyboard(context, calledFromItemControl)

        // In touch mode, requestFocus only succeeds on a view that is focusable in touch mode, so
        // this has to be set first.
        isFocusableInTouchMode = true
        requestFocus()
        // The keyboard is hidden a second time for this view after it takes focus, so no keyboard
        // stays open for the date field.
        hideKeyboard(context, this)

        return super.onFocusGained(calledFromItemControl, showKeyboard)
    }

    /**
     * Any tag that is not a String, including a null tag, gives null.
     */
    override fun getTagAsString(): String? = if (tag is String) tag as String? else null

    override fun getRootControlView(): View = this

    /**
     * Read only by the two background methods above. Setting this field does not redraw the view;
     * the next setBackground call uses the new value.
     */
    var dueState: DueState? = null

    override fun setViewTag(tag: Any) {
        this.tag = tag
    }
}
