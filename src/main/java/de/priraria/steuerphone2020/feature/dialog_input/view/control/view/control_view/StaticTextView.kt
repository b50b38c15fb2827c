/*
 * A hyphenating text view that acts as a label and also as a focusable control in the dialog
 * input. setText trims the text, parses it as HTML, and then either adds an asterisk through
 * fromHtmlAndAddAsterisk or lays one background colour span over the whole text. When focus
 * arrives it hides the keyboard for the previous view and for itself and takes focus even in touch
 * mode. When focus is cleared it first runs the caller's update action, then gives up touch focus
 * again and reports that no validation is needed. The state mark, background and touch methods do
 * nothing, so the view never changes how it looks on focus.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.view.control_view

import android.content.Context
import android.text.Layout
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.BackgroundColorSpan
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.dialog_input.IControlView
import de.priraria.steuerphone2020.feature.dialog_input.ILabelView
import de.priraria.steuerphone2020.feature.dialog_input.view.FocusStateListener
import de.priraria.steuerphone2020.feature.dialog_input.view.NeedsValidationOnLoseFocus
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.DialogNavigationEventRequestedModel
import de.priraria.steuerphone2020.global.common.hideKeyboard
import de.priraria.steuerphone2020.global.extensions.fromHtml
import de.priraria.steuerphone2020.global.extensions.fromHtmlAndAddAsterisk

class StaticTextView : AppCompatTextView, ILabelView, IControlView {
    constructor(context: Context) : super(context) {
        this.hyphenationFrequency = Layout.HYPHENATION_FREQUENCY_NORMAL
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.hyphenationFrequency = Layout.HYPHENATION_FREQUENCY_NORMAL
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        this.hyphenationFrequency = Layout.HYPHENATION_FREQUENCY_NORMAL
    }

    /**
     * On the plain path textBackgroundColor is read as a colour resource id. The span runs from 0
     * to the full length, so every character gets the same background.
     */
    override fun setText(text: String, showNecessarySymbol: Boolean, textBackgroundColor: Int) {
        if (showNecessarySymbol) {
            setText(
                text.trim()
                    .fromHtmlAndAddAsterisk(
                        context,
                        ContextCompat.getColor(context, R.color.keyColor),
                        textBackgroundColor
                    )
            )
        } else {
            val spannable = SpannableStringBuilder()
            spannable.append(text.trim().fromHtml(context))
            spannable.setSpan(
                BackgroundColorSpan(context.resources.getColor(textBackgroundColor, context.theme)),
                0,
                spannable.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            setText(spannable)
        }
    }

    override fun setSpannable(text: SpannableString) {
        setText(text)
    }

    override var focusStateListener: FocusStateListener? = null

    override fun getBackgroundView(): View {
        return this
    }

    override fun getTagAsString(): String? {
        return tag as? String
    }

    override fun getRootControlView(): View {
        return this
    }

    override fun setViewTag(tag: Any) {
        setTag(tag)
    }

    override fun onFocusGained(previousView: View?, showKeyboard: Boolean): View? {
        // hide a keyboard the previous control may have shown
        hideKeyboard(context, previousView)
        // Touch mode must allow focus first; otherwise requestFocus does nothing while the device
        // is in touch mode.
        isFocusableInTouchMode = true
        this.requestFocus()
        // Static text takes no input, so any keyboard is hidden again after this view takes focus.
        hideKeyboard(context, this)

        return super.onFocusGained(previousView, showKeyboard)
    }

    override fun onFocusCleared(
        forceHideKeyboard: Boolean,
        dialogNavigationEventRequested: DialogNavigationEventRequestedModel?,
        selectableControlRequestsUpdateAction: (() -> Unit)?
    ): NeedsValidationOnLoseFocus {
        setBackgroundUnFocused()
        // The update action runs while this view still holds focus.
        selectableControlRequestsUpdateAction?.invoke()

        clearFocus()
        // Turning touch focus off again keeps a tap from focusing the text until the next
        // onFocusGained.
        isFocusableInTouchMode = false
        // Static text holds no value, so losing focus never asks for validation.
        return NeedsValidationOnLoseFocus.NO
    }

    override fun setDueStateMark(isFocused: Boolean, isEnabled: Boolean) {
        //do nothing
    }

    override fun setVastStateMark(isFocused: Boolean, isEnabled: Boolean) {
        //do nothing
    }

    override fun setBackgroundFocused() {
        //do nothing
    }

    override fun setBackgroundUnFocused() {
        //do nothing
    }

    override fun handleTouchEvents() {
        //do nothing
    }
}
