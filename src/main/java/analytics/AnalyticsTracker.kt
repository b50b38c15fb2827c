package analytics

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * The keyboard around taps and screen changes: a tap on a button, a dismissed popup or a left
 * screen closes the soft keyboard; [showKeyboard] opens it for a field.
 */
object AnalyticsTracker {

    fun hideKeyboard(context: Context?, view: View? = null, activity: Activity? = null, force: Boolean = false) {
        val target = view ?: activity?.currentFocus ?: (context as? Activity)?.currentFocus
        val token = target?.windowToken ?: activity?.window?.decorView?.windowToken ?: return
        val imm = (context ?: target?.context)?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        imm.hideSoftInputFromWindow(token, if (force) 0 else InputMethodManager.HIDE_NOT_ALWAYS)
        if (force) target?.clearFocus()
    }

    fun showKeyboard(context: Context?, view: View?, onShown: () -> Unit = {}) {
        if (context == null || view == null) return
        view.requestFocus()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        onShown()
    }

    fun trackClick(context: Context?, view: View?, activity: Activity? = null) = hideKeyboard(context, view, activity)

    fun trackHelp(context: Context?) = hideKeyboard(context)

    fun trackDismiss(context: Context?, view: View?, activity: Activity? = null) = hideKeyboard(context, view, activity)

    fun track(context: Context?, activity: Activity? = null) = hideKeyboard(context, activity = activity)

    fun trackScreenExit(activity: Activity) = hideKeyboard(activity, activity = activity)

    /**
     * The confirm popup's form: [optedIn] is the user's consent to tracking, which is not rebuilt here (no analytics
     * service); like [track], it closes the soft keyboard.
     */
    fun track(context: Context?, optedIn: Boolean) = track(context)
}

