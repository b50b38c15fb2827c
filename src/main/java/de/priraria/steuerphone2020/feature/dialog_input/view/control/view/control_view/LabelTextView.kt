/*
 * Displays label text, as HTML or as a prepared spannable, inside an inflated layout and takes
 * part in the dialog's control protocol. Its only active part is touch: once handleTouchEvents has
 * been called, releasing a touch on the label asks the focus listener to focus this control.
 * Background, due and vast marking are all no-ops, and losing focus never needs validation.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.view.control_view

import android.content.Context
import android.text.SpannableString
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.databinding.ControlStaticTextviewBinding
import de.priraria.steuerphone2020.feature.dialog_input.IControlView
import de.priraria.steuerphone2020.feature.dialog_input.ILabelView
import de.priraria.steuerphone2020.feature.dialog_input.view.FocusStateListener
import de.priraria.steuerphone2020.feature.dialog_input.view.NeedsValidationOnLoseFocus
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.DialogNavigationEventRequestedModel
import de.priraria.steuerphone2020.global.extensions.fromHtml
import de.priraria.steuerphone2020.global.extensions.fromHtmlAndAddAsterisk

class LabelTextView : FrameLayout, ILabelView, IControlView {

    /**
     * Inflated in a property initializer, which runs after the superclass constructor and before
     * any constructor body. That way every constructor has the child layout ready before the
     * setters below can be used.
     */
    private val binding = ControlStaticTextviewBinding.inflate(
        LayoutInflater.from(context), this
    )

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    override fun setText(text: String, showNecessarySymbol: Boolean, textBackgroundColor: Int) {
        // When a required marker is wanted, the HTML is parsed with an asterisk added in keyColor.
        // Otherwise it is parsed as plain HTML.
        binding.labelTextView.text = if (showNecessarySymbol) {
            text.fromHtmlAndAddAsterisk(
                context,
                ContextCompat.getColor(context, R.color.keyColor)
            )
        } else {
            text.fromHtml()
        }
    }

    override fun setSpannable(text: SpannableString) {
        binding.labelTextView.text = text
    }

    /**
     * Text longer than maxLines is cut at the end with an ellipsis.
     */
    fun setMaxLines(maxLines: Int){
        binding.labelTextView.maxLines = maxLines
        binding.labelTextView.ellipsize = TextUtils.TruncateAt.END
    }

    override fun handleTouchEvents() {
        // The listener does nothing unless handleTouchEvents has been called, and it only acts if
        // focusStateListener has been set by then.
        setOnTouchListener { _, event ->
            if (event?.action == MotionEvent.ACTION_UP) {
                // The focus request carries the string tag, or null if the tag is not a String, so
                // the listener can tell which control asked.
                focusStateListener?.controlRequestsFocus(this, getTagAsString(), false, false, false, false)
            }
            // Returning false leaves the event unconsumed, so the view's normal touch handling
            // still runs after the focus request.
            return@setOnTouchListener false
        }
    }

    override fun setBackgroundFocused() {
    }

    override fun setBackgroundUnFocused() {
    }

    override fun getBackgroundView(): View = this

    override var focusStateListener: FocusStateListener? = null

    override fun setDueStateMark(isFocused: Boolean, isEnabled: Boolean) {
    }

    override fun setVastStateMark(isFocused: Boolean, isEnabled: Boolean) {
    }

    override fun onFocusCleared(
        forceHideKeyboard: Boolean,
        dialogNavigationEventRequested: DialogNavigationEventRequestedModel?,
        selectableControlRequestsUpdateAction: (() -> Unit)?
    ): NeedsValidationOnLoseFocus {
        setBackgroundUnFocused()
        selectableControlRequestsUpdateAction?.invoke()

        // Like the other passive controls, a label never asks for validation when it loses focus.
        return NeedsValidationOnLoseFocus.NO
    }

    override fun getTagAsString(): String? = if (tag is String) tag as String? else null

    override fun getRootControlView(): View = this

    override fun setViewTag(tag: Any) {
        this.tag = tag
    }

}
