/*
 * Inflates a layout holding one Button into this FrameLayout and restyles that inner button
 * through public setters. During init the XML attributes set the starting text, arrow and style,
 * falling back to no arrow and the primary style when an attribute is absent. Clicks on the inner
 * button are passed on through performClick, so click listeners set on this view fire.
 */
package de.priraria.steuerphone2020.global.view

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.Button
import android.widget.FrameLayout
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import de.priraria.steuerphone2020.R

/**
 * Custom Button View wrapping a layout button
 * Default style PRIMARY with no arrow
 */

class BuhlButtonView(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    /**
     * Assigned in init before any attribute is read, because setText, showArrow and the style
     * setters all write to it.
     */
    private lateinit var layoutButton: Button

    private var isPrimary: Boolean = true
    private var isArrowHidden: Boolean = true

    init {
        inflate(context, R.layout.layout_buhl_button, this)
        layoutButton = findViewById(R.id.layoutButton)
        // Default style attribute and resource are both 0, so only values from the XML tag and the
        // theme are read.
        context.theme.obtainStyledAttributes(
            attrs, R.styleable.BuhlButtonView, 0, 0
        ).apply {
            try {
                // styleable indices: 2 = text, 1 = arrow shown, 0 = primary style
                getString(2)?.let { text ->
                    setText(text)
                }

                if (getBoolean(1, false)) {
                    showArrow()
                } else {
                    hideArrow()
                }

                // The default of true means a tag without this attribute gets the primary style.
                if (getBoolean(0, true)) {
                    setToPrimary()
                } else {
                    setToSecondary()
                }
            } finally {
                // Inside finally, so the TypedArray is recycled even if a setter throws.
                recycle()
            }
        }

        layoutButton.setOnClickListener {
            performClick()
        }
    }

    fun setToPrimary() {
        isPrimary = true
        // Text and compound drawable tint get the same white, so the arrow matches the label.
        layoutButton.setBackgroundResource(R.drawable.selector_buhl_button)
        layoutButton.setTextColor(context.getColor(R.color.white))
        layoutButton.compoundDrawableTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.white))
    }

    fun setToSecondary() {
        isPrimary = false
        layoutButton.setBackgroundResource(R.drawable.selector_buhl_button_secondary)
        layoutButton.setTextColor(context.getColor(R.color.orange))
        layoutButton.compoundDrawableTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.orange))
    }

    fun showArrow() {
        // Arguments are left, top, right, bottom; 0 means no drawable, so only the right slot
        // shows the arrow.
        layoutButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_next, 0)
        isArrowHidden = false
    }

    fun hideArrow() {
        layoutButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        isArrowHidden = true
    }

    fun showArrowRight() {
        // Sets the same right-side arrow and flag as showArrow.
        layoutButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_next, 0)
        isArrowHidden = false
    }

    fun setText(text: String) {
        layoutButton.text = text
    }

    fun setText(@StringRes resId: Int) {
        layoutButton.setText(resId)
    }
}
