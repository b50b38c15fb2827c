/*
 * Shows a label as a ControlView inside a FrameLayout whose content comes from LabelTextBinding.
 * Text arrives through setLabelText, which renders it as HTML and colors it with toColoredHtml
 * when the necessary symbol is requested. setMaxLines caps how many lines are visible. The
 * remaining ControlView members do nothing: there is no model, no error and no focus styling, and
 * help only records an analytics event.
 */
package de.priraria.steuerphone.feature.dialogInput.view.control.view.controlView

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import de.priraria.steuerphone.feature.dialogInput.view.control.view.controlContainer.ControlView
import databinding.LabelTextBinding
import de.priraria.steuerphone.feature.dialogInput.model.DialogNavigationEventRequestedModel
import focus.FocusState
import analytics.AnalyticsTracker
import helpers.toColoredHtml
import helpers.toHtml
import resources.AttributeKeys

/**
 * This is used to display a textView with the label text. The maximum of lines of the label text can be set
 */
class LabelTextView  constructor(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs), ControlView {

    /**
     * Created during construction, so setLabelText and setMaxLines can be called right after the
     * view exists. The binding's layout is inflated with this view as its parent.
     */
    private val binding = LabelTextBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Declared as Nothing?, so null is the only possible result, because a label holds no control
     * model.
     */
    override fun getControlModel(): Nothing? {
        return null
    }

    override fun applyBackgroundA(isFocused: Boolean, isEnabled: Boolean) {

    }

    override fun applyBackgroundB(isFocused: Boolean, isEnabled: Boolean) {

    }


    override fun onFocusStateChanged(focusState: FocusState) {
    }

    override fun hasError(): Boolean {
        return false
    }

    override fun showHelp() {
        AnalyticsTracker.trackHelp(context)
    }

    override fun onFocusLost() {

    }

    override fun onFocusGained() {

    }

    override fun getRootControlView(): View {
        return this
    }

    override fun getTagAsString(): String? {
        return this.tag as? String
    }

    override fun setViewTag(tag: Any) {
        this.tag = tag
    }

    override fun onNavigationRequested(dialogNavigationEventRequested: DialogNavigationEventRequestedModel?) {

    }

    /**
     * Sets the label text
     */
    fun setLabelText(text: String, showNecessarySymbol: Boolean) {
        // With the symbol, the untrimmed text and the color resolved from necessary_symbol_color
        // go to toColoredHtml. Without it, the text is only converted by toHtml.
        binding.labelText.text = if (showNecessarySymbol) {
            toColoredHtml(
                text,
                ContextCompat.getColor(context, AttributeKeys.necessary_symbol_color)
            )
        } else {
            text.toHtml()
        }
    }

    /**
     * Sets the maximum of lines shown
     */
    fun setMaxLines(maxLines: Int){
        binding.labelText.maxLines = maxLines
        // Text cut off by maxLines ends with an ellipsis instead of stopping mid-line.
        binding.labelText.ellipsize =  TextUtils.TruncateAt.END
    }
}
