/*
 * Provides a placeholder control that is a plain text view and satisfies the control interface
 * without holding any value. Due and vast marks and touch handling do nothing here. Focus changes
 * only set the text colour, and losing focus never asks for validation. Focus gain uses the
 * interface's default behaviour.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.view.control_container

import android.content.Context
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.dialog_input.IControlView
import de.priraria.steuerphone2020.feature.dialog_input.view.FocusStateListener
import de.priraria.steuerphone2020.feature.dialog_input.view.NeedsValidationOnLoseFocus
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.DialogNavigationEventRequestedModel

class DummyTextView(context: Context) : AppCompatTextView(context), IControlView {

    override var focusStateListener: FocusStateListener? = null

    override fun setDueStateMark(isFocused: Boolean, isEnabled: Boolean) {
    }

    override fun setVastStateMark(isFocused: Boolean, isEnabled: Boolean) {
    }

    override fun handleTouchEvents() {
    }

    override fun onFocusGained(previousView: View?, showKeyboard: Boolean): View? {
        return super.onFocusGained(previousView, showKeyboard)
    }

    override fun setBackgroundFocused() {
        if(this.isEnabled) {
            // A disabled view keeps its current colour when focused.
            setTextColor(ContextCompat.getColor(context, R.color.buhl_blue))
        }
    }

    override fun setBackgroundUnFocused() {
        // Applied whether or not the view is enabled, so leaving focus can recolour a disabled
        // view.
        setTextColor(ContextCompat.getColor(context, R.color.buhl_blue))
    }

    override fun getBackgroundView(): View = this

    override fun onFocusCleared(
        forceHideKeyboard: Boolean,
        dialogNavigationEventRequested: DialogNavigationEventRequestedModel?,
        selectableControlRequestsUpdateAction: (() -> Unit)?
    ): NeedsValidationOnLoseFocus {
        setBackgroundUnFocused()
        selectableControlRequestsUpdateAction?.invoke()
        // Runs the caller's update action after the colour reset and never requests validation.
        return NeedsValidationOnLoseFocus.NO
    }

    /**
     * A cast, not a safe cast, so the tag must be a String or null.
     */
    override fun getTagAsString(): String? = this.tag as String?

    override fun getRootControlView(): View = this

    override fun setViewTag(tag: Any) {
        this.tag = tag
    }
}
