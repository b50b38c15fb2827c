/*
 * Measures the soft keyboard's height using an invisible popup of zero width and full height,
 * whose window resizes with the keyboard. On each global layout pass of the popup's view, the
 * display height is compared with the bottom of the visible frame. The difference goes to the
 * registered KeyboardHeightObserver. Call start once the activity root view is attached, and close
 * to drop the observer and dismiss the popup.
 */
package de.priraria.steuerphone2020.global.view

import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager.LayoutParams
import android.widget.PopupWindow

import de.priraria.steuerphone2020.R

import timber.log.Timber

/**
 * The keyboard height provider, this class uses a PopupWindow
 * to calculate the window height when the floating keyboard is opened and closed
 */
class HeightProvider(private val activity: BaseActivity) : PopupWindow(activity) {

    private val popupView: View? = (activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
        .inflate(R.layout.popup_keyboard_height_provider, null, false)
    private var observer: KeyboardHeightObserver? = null
    private val parentView : View?

    init {
        contentView = popupView
        // ADJUST_RESIZE makes the popup window shrink when the keyboard opens, which is what moves
        // the visible frame's bottom.
        softInputMode = LayoutParams.SOFT_INPUT_ADJUST_RESIZE or LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
        inputMethodMode = INPUT_METHOD_NEEDED
        parentView = activity.activityRootView
        width = 0
        height = LayoutParams.MATCH_PARENT


        popupView?.viewTreeObserver?.addOnGlobalLayoutListener {
            handleOnGlobalLayout()
        }
    }


    fun start() {
        // showAtLocation needs an attached window token, so start does nothing until the root view
        // is attached, and repeated calls do nothing while the popup is showing.
        if (!isShowing && parentView?.windowToken != null) {
            setBackgroundDrawable(ColorDrawable(0))
            showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0)
        }
    }

    fun close() {
        observer = null
        dismiss()
    }

    /**
     * Because we are using a listener approach you can add your observer here
     */
    fun setKeyboardHeightObserver(observer: KeyboardHeightObserver?) {
        this.observer = observer
    }

    private fun handleOnGlobalLayout() {
        val screenSize = Point()
        activity.windowManager.defaultDisplay.getSize(screenSize)
        val rect = Rect()
        popupView?.getWindowVisibleDisplayFrame(rect)

        Timber.d("keyboardHeight_ screenSize.y: " + screenSize.y + " rect.bottom: " + rect.bottom)

        // Check the keyboard height
        val keyboardHeight = screenSize.y - (rect.bottom)
        if (keyboardHeight != 0) {
            Timber.d("keyboardHeight_ $keyboardHeight")
            notifyKeyboardHeightChanged(keyboardHeight)
        } else {
            Timber.d("keyboardHeight_ $keyboardHeight")
            notifyKeyboardHeightChanged(0)
        }
    }

    private fun notifyKeyboardHeightChanged(height: Int) {
        observer?.onKeyboardHeightChanged(height)
    }

}
