/*
 * A compound shutter control that inflates its own layout and switches the inner image button
 * between automatic, manual and disabled looks. The remembered automatic flag lets a re-enabled
 * button return to the right look. A click can also be triggered in code with a brief pressed
 * state.
 */
package de.priraria.scanner.camera.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.WindowInsets
import android.view.animation.AnimationUtils
import android.widget.ImageButton

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import de.priraria.scanner.camera.R

class ShutterButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    var autoModeActive = true

    init {
        inflate(context, R.layout.bsc_shutter_button, this)
    }

    /**
     * Looked up on each access. It is null if the inflated layout has no image button with that
     * id, and then every mode change does nothing.
     */
    val shutterButton: ImageButton?
        get() = findViewById<View>(R.id.bsc_image_button_auto) as ImageButton?

    private fun activateAutomaticMode() {
        setShutterButtonMode(ShutterButtonMode.AUTOMATIC)
    }

    private fun activateManuelMode() {
        setShutterButtonMode(ShutterButtonMode.MANUAL)
    }

    private fun setShutterButtonMode(mode: ShutterButtonMode) {
        when (mode) {
            ShutterButtonMode.MANUAL -> {
                shutterButton?.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.bsc_shutter_button_manual))
                shutterButton?.clearAnimation()
            }
            ShutterButtonMode.AUTOMATIC -> {
                shutterButton?.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.bsc_shutter_button_auto))

                val rotation = AnimationUtils.loadAnimation(context, R.anim.rotate)
                // fillAfter keeps the rotation's final transform after the animation ends. Manual
                // and disabled modes call clearAnimation to drop it.
                rotation.fillAfter = true
                shutterButton?.startAnimation(rotation)
            }
            ShutterButtonMode.DISABLED -> {
                shutterButton?.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.bsc_shutter_button_disabled))
                shutterButton?.clearAnimation()
            }
        }
    }

    /**
     * Stores the flag and applies the matching look at once, without changing the button's enabled
     * state.
     */
    fun enableAutoMode(enabled: Boolean) {
        autoModeActive = enabled
        if (enabled) {
            activateAutomaticMode()
        } else {
            activateManuelMode()
        }
    }

    /**
     * Enabling restores the automatic or manual look according to the stored flag.
     */
    fun enableButton(isButtonEnabled: Boolean) {
        if (isButtonEnabled) {
            if (autoModeActive) {
                activateAutomaticMode()
            } else {
                activateManuelMode()
            }
        } else {
            setShutterButtonMode(ShutterButtonMode.DISABLED)
        }
        shutterButton?.isEnabled = isButtonEnabled
    }

    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {
        // Pass the insets down to the children.
        for (idx in 0 until childCount) {
            getChildAt(idx).dispatchApplyWindowInsets(insets)
        }
        // The insets are returned unconsumed, so every child gets the same full insets.
        return insets
    }

    /**
     * Fires the inner button's click listeners at once, then shows this container as pressed for
     * delay milliseconds, 50 by default.
     */
    fun simulateClick(delay: Long = 50L) {
        shutterButton?.performClick()
        isPressed = true
        invalidate()
        postDelayed({
            invalidate()
            isPressed = false
        }, delay)
    }
}
