/*
 * Shows non-interactive text as a ControlView, using an AppCompatTextView with normal hyphenation.
 * setTextWithSymbol trims the text and stores the showNecessarySymbol flag. It then renders either
 * colored HTML or HTML wrapped in a SpannableStringBuilder. The ControlView members only return no
 * model, no error, the view itself as root and the tag as a String, and help just records an
 * analytics event.
 */
package de.priraria.steuerphone.feature.dialogInput.view.control.view.controlView

import android.content.Context
import android.text.Layout
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import de.priraria.steuerphone.feature.dialogInput.view.control.view.controlContainer.ControlView
import de.priraria.steuerphone.feature.dialogInput.model.DialogNavigationEventRequestedModel
import focus.FocusState
import analytics.AnalyticsTracker
import helpers.toColoredHtml
import helpers.toHtml
import resources.AttributeKeys

/**
 * StaticText is used to display normal, non-interactive text
 */
class StaticTextView constructor(
    context: Context,
    attrs: AttributeSet?
) : AppCompatTextView(context, attrs), ControlView {

    /**
     * Set once at construction, so long wrapped lines may break inside words with a hyphen.
     */
    init {
        hyphenationFrequency = Layout.HYPHENATION_FREQUENCY_NORMAL
    }

    /**
     * Holds the flag from the latest setTextWithSymbol call and stays false until the first call.
     */
    internal var showNecessarySymbol: Boolean = false

    override fun getControlModel(): Nothing? {
        // StaticText does not have a controlModel, return null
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

    /**
     * A tag of another type, or no tag at all, yields null instead of a ClassCastException.
     */
    override fun getTagAsString(): String? {
        return this.tag as? String
    }

    override fun setViewTag(tag: Any) {
        this.tag = tag
    }

    override fun onNavigationRequested(dialogNavigationEventRequested: DialogNavigationEventRequestedModel?) {

    }

    /**
     * Sets the trimmed text, marked with the necessary symbol if requested
     */
    fun setTextWithSymbol(text: String, showNecessarySymbol: Boolean) {
        this.showNecessarySymbol = showNecessarySymbol
        // The flag is stored before the text changes. With the symbol, the trimmed text, for
        // example "  Name " becoming "Name", goes through toColoredHtml with the color from
        // necessary_symbol_color.
        if (showNecessarySymbol) this.text = toColoredHtml(
            text.trim(),
            ContextCompat.getColor(context, AttributeKeys.necessary_symbol_color)
        )
        else {
            // Without the symbol, the trimmed text is converted by the context-taking toHtml,
            // appended to a SpannableStringBuilder, and that builder becomes the shown text.
            val textBuilder = SpannableStringBuilder()
            textBuilder.append(
                text.trim().toHtml(
                    context
                )
            )
            this.text = textBuilder
        }
    }
}
