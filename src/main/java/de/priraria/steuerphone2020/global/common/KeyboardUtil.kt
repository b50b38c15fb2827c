/*
 * Top-level helpers that show or hide the soft keyboard through InputMethodManager. showKeyboard
 * focuses the view when needed and waits until its window has focus. hideKeyboard takes a window
 * token from the given view, the activity's focused view or a new View. It can toggle instead of
 * hide when a BaseActivity reports the keyboard as visible.
 */
package de.priraria.steuerphone2020.global.common

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager

import de.priraria.steuerphone2020.global.view.BaseActivity

/**
 * Unless forceRequestFocus is set, an already focused view gets the keyboard at once; otherwise
 * focus is requested first and the keyboard waits for window focus if the window lacks it.
 */
fun showKeyboard(context: Context, view: View, forceRequestFocus: Boolean = false) {

    fun show() {
        // Posted to the view's message queue, so the request runs after the focus change made just
        // before it.
        view.post {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED)
        }
    }

    if (forceRequestFocus || !view.isFocused) {
        view.requestFocus()
        // The soft input is requested only for a window that has focus; if it already has it, show
        // at once and skip the listener.
        if (view.hasWindowFocus()) {
            show()
            return
        }
        // Show the keyboard once the window has gained focus
        view.viewTreeObserver.addOnWindowFocusChangeListener(object : ViewTreeObserver.OnWindowFocusChangeListener {
            override fun onWindowFocusChanged(hasFocus: Boolean) {
                if (hasFocus) {
                    show()
                    // Removed after the first gain of focus, so the keyboard is shown once; losses
                    // of focus before that leave the listener registered.
                    view.viewTreeObserver.removeOnWindowFocusChangeListener(this)
                }
            }
        })
    } else {
        show()
    }
}

fun hideKeyboard(context: Context, currentlyFocusedView: View? = null, activity: Activity? = null, toggle: Boolean = false) {
    fun isKeyboardVisible(): Boolean {
        val baseActivity = (activity as? BaseActivity)
        // Without a BaseActivity this is false, so the toggle flag falls back to hiding.
        return baseActivity?.keyboardVisible ?: false
    }

    val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // The given view's token is used only if it is attached to a window; otherwise the activity's
    // focused view is tried.
    if (currentlyFocusedView?.windowToken != null) {
        if (toggle && isKeyboardVisible() == true) {
            // Toggling is used only when the keyboard is known to be visible, so the toggle hides
            // it.
            inputMethodManager.toggleSoftInput(0, 0)
        } else {
            inputMethodManager.hideSoftInputFromWindow(currentlyFocusedView.windowToken, 0)
        }
    } else {
        if (toggle && isKeyboardVisible() == true) {
            inputMethodManager.toggleSoftInput(0, 0)
        } else {
            // With no activity or no focused view, a newly created View supplies the token
            // instead.
            inputMethodManager.hideSoftInputFromWindow((activity?.currentFocus ?: View(context)).windowToken, 0)
        }
    }
}
