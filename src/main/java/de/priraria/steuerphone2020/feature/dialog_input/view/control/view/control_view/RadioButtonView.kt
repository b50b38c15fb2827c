/*
 * A single row of a radio group that picks its rounded background by its place in the group,
 * first, last or middle, and by its checked and enabled state. The background is chosen only
 * inside setFocusEnabled, so after setChecked or a click the caller must call setFocusEnabled
 * again for the checked look to show. setCheckListener reports this row's index when it becomes
 * checked, and a click anywhere on the row checks it.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.view.control_view

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.databinding.ControlRadiobuttonBinding
import de.priraria.steuerphone2020.global.extensions.setDebounceOnClickListener

/**
 * index is this row's zero-based place and radioButtonCount the group size; together they choose
 * the first, middle or last shape.
 */
class RadioButtonView(context: Context, val index: Int, private val radioButtonCount: Int) :
    LinearLayout(context) {

    private val binding = ControlRadiobuttonBinding.inflate(LayoutInflater.from(context), this)
    private var hasFocus = false

    init {
        binding.labelRadioButton.setMaxLines(3)
    }

    /**
     * hasFocus is only stored for hasFocusEnabled and does not change the drawable. For a
     * single-row group, index 0 also equals radioButtonCount - 1, and the first branch wins, so it
     * gets the first-row shape.
     */
    fun setFocusEnabled(hasFocus: Boolean, isEnabled: Boolean) {
        this.hasFocus = hasFocus
        binding.containerRadioButton.background =
            ContextCompat.getDrawable(
                context,
                if (isEnabled) {
                    when (index) {
                        0 -> if (binding.viewRadioButton.isChecked) R.drawable.background_checkbox_checked_first else R.drawable.background_checkbox_first
                        radioButtonCount - 1 -> if (binding.viewRadioButton.isChecked) R.drawable.background_checkbox_checked_last else R.drawable.background_checkbox_last
                        else -> if (binding.viewRadioButton.isChecked) R.drawable.background_checkbox_checked_middle else R.drawable.background_checkbox_middle
                    }
                } else {
                    when (index) {
                        0 -> R.drawable.background_checkbox_first_disabled
                        radioButtonCount - 1 -> R.drawable.background_checkbox_last_disabled
                        else -> R.drawable.background_checkbox_middle_disabled
                    }
                }
            )
    }

    fun hasFocusEnabled() = hasFocus

    fun setLabel(label: String?, showNecessarySymbol: Boolean = false) {
        binding.labelRadioButton.setText(label ?: "", showNecessarySymbol)
    }

    fun setChecked(isChecked: Boolean) {
        binding.viewRadioButton.isChecked = isChecked
    }

    fun isChecked() = binding.viewRadioButton.isChecked

    fun setCheckListener(checkListener: (index: Int) -> Unit) {
        // Only the change to checked is reported, so unchecking the previous row does not call the
        // listener a second time.
        binding.viewRadioButton.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                checkListener(index)
            }
        }
        // a click anywhere on the row checks the radio button
        setDebounceOnClickListener {
            binding.viewRadioButton.isChecked = true
        }
    }

    fun enableControl(isEnabled: Boolean) {
        // Both the inner button and the row are set, so a disabled row ignores taps on the button
        // and on the row itself.
        binding.viewRadioButton.isEnabled = isEnabled
        this.isEnabled = isEnabled
    }
}
