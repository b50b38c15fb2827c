/*
 * Wraps one inflated inner Button and styles it from XML attributes: optional text, an end chevron
 * icon that is off by default, and a primary look (the default) or a secondary one. Each style
 * method changes background, text color and font together, and the primary and secondary styles
 * also set the icon tint. Clicks on the inner button are passed on as clicks on this frame, so
 * listeners set on the view itself fire. adjustForKeyboard switches the button height between two
 * dimensions depending on the keyboard state.
 */
package de.priraria.steuerphone.ui.common

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.Button
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import resources.AttributeKeys
import designsystem.DimenIds
import designsystem.DrawableIds
import designsystem.FontIds
import keyboard.KeyboardState
import resources.ContainerIds
import resources.LayoutIds
import resources.StyleIds

class BuhlButtonView
  constructor(
    context: Context,
    attrs: AttributeSet?,
  ) : FrameLayout(context, attrs) {
    private val button: Button

    private var primaryStyle = true
    private var chevronState = true

    init {
      inflate(context, LayoutIds.buhlButtonView, this)
      button = findViewById(ContainerIds.buhlButton)

      // Both style arguments are 0, so values come only from the attribute set and the theme, with
      // no default style applied.
      val typedArray =
        context.theme.obtainStyledAttributes(
          attrs,
          StyleIds.buhlButtonView,
          0,
          0,
        )

      try {
        typedArray.getString(StyleIds.buhlButtonViewText)?.let {
          setText(it)
        }

        if (typedArray.getBoolean(StyleIds.buhlButtonViewShowIcon, false)) {
          showIcon()
        } else {
          hideIcon()
        }

        if (typedArray.getBoolean(StyleIds.buhlButtonViewPrimary, true)) {
          setPrimaryStyle()
        } else {
          setSecondaryStyle()
        }
      } finally {
        // Recycled in finally so the TypedArray is released even if one of the setters above
        // throws.
        typedArray.recycle()
      }

      // Without this forwarding, the inner Button would take the touch and listeners on this
      // FrameLayout would never be called.
      button.setOnClickListener { performClick() }
    }

    fun hideIcon() {
      // Four zeros clear every compound drawable slot, which removes the chevron.
      button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
      chevronState = true
    }

    fun setDisabledStyle() {
      primaryStyle = false
      button.setBackgroundResource(DrawableIds.buttonDisabledBackground)
      button.setTextColor(context.getColor(AttributeKeys.secondaryButtonTextColor))
      button.typeface = ResourcesCompat.getFont(context, FontIds.primaryButtonFont)
    }

    fun setPrimaryStyle() {
      primaryStyle = true
      button.setBackgroundResource(DrawableIds.buttonPrimaryBackground)
      button.setTextColor(context.getColor(AttributeKeys.primaryButtonTextColor))
      button.typeface = ResourcesCompat.getFont(context, FontIds.primaryButtonFont)
      // Tints the chevron with the same color as the text so icon and label match.
      button.compoundDrawableTintList =
        ColorStateList.valueOf(ContextCompat.getColor(context, AttributeKeys.primaryButtonTextColor))
    }

    fun setSecondaryStyle() {
      primaryStyle = false
      button.setBackgroundResource(DrawableIds.buttonSecondaryBackground)
      button.setTextColor(context.getColor(AttributeKeys.secondaryButtonTextColor))
      button.typeface = ResourcesCompat.getFont(context, FontIds.secondaryButtonFont)
      button.compoundDrawableTintList =
        ColorStateList.valueOf(ContextCompat.getColor(context, AttributeKeys.secondaryButtonTextColor))
    }

    fun showIcon() {
      button.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.iconChevron, 0)
      chevronState = false
    }

    fun showIconDefault() {
      // Shows the same chevron as showIcon; the two differ only in the chevronState value they
      // record.
      button.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.iconChevron, 0)
      chevronState = true
    }

    fun adjustForKeyboard(keyboardState: KeyboardState) {
      val buttonHeightId =
        if (keyboardState == KeyboardState.Opened) {
          DimenIds.buttonHeightKeyboardOpened
        } else {
          DimenIds.buttonHeightDefault
        }
      // Adjust the layout params of the button
      val layoutParams = button.layoutParams
      // getDimension returns pixels as a float and toInt truncates, so 47.9 becomes 47.
      layoutParams.height = resources.getDimension(buttonHeightId).toInt()
      // Assigning the params back requests a new layout; changing the height field alone would
      // not.
      button.layoutParams = layoutParams
    }

    fun setText(text: String) {
      button.text = text
    }

    fun setText(resId: Int) {
      button.setText(resId)
    }
  }
