/*
 * Shows one of two texts from its configuration according to the on state, and marks the on state
 * through isSelected.
 */
package de.priraria.ui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import de.priraria.ui.switchbutton.SwitchButtonConfiguration

/**
 * A button that shows an on/off state; the owner toggles it in its click listener.
 */
class SwitchButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    private var switchedOn = false
    /**
     * Until a configuration is set, both texts are empty and the disabled alpha is half.
     */
    private var configuration = SwitchButtonConfiguration("", "", 0.5f)

    fun setConfiguration(configuration: SwitchButtonConfiguration) {
        this.configuration = configuration
        update()
    }

    fun setChecked(checked: Boolean) {
        switchedOn = checked
        update()
    }

    fun isSwitchedOn() = switchedOn

    fun setSwitchEnabled(enabled: Boolean) {
        isEnabled = enabled
        // Only alpha and isEnabled change; the text and the on state stay as they are.
        alpha = if (enabled) 1f else configuration.disabledAlpha
    }

    private fun update() {
        text = if (switchedOn) configuration.textOn else configuration.textOff
        // Selected mirrors the on state, so state-list drawables or colors can style it.
        isSelected = switchedOn
    }
}
