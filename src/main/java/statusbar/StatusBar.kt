package statusbar

import android.app.Activity
import android.view.Window
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

/**
 * Colours the status bar of the screen the fragment shows on (its own window for a dialog) with
 * [colorRes]; [lightStatusBar] gives it dark icons.
 */
fun Fragment.setStatusBarColor(@ColorRes colorRes: Int, lightStatusBar: Boolean) {
    val window = (this as? DialogFragment)?.dialog?.window ?: activity?.window ?: return
    window.colorStatusBar(colorRes) { it.isAppearanceLightStatusBars = lightStatusBar }
}

/** Colours the activity's status bar with [colorRes]; [configure] sets its icons' look. */
fun Activity.setStatusBarColor(@ColorRes colorRes: Int, configure: (WindowInsetsControllerCompat) -> Unit = {}) {
    window.colorStatusBar(colorRes, configure)
}

private fun Window.colorStatusBar(@ColorRes colorRes: Int, configure: (WindowInsetsControllerCompat) -> Unit) {
    @Suppress("DEPRECATION")
    statusBarColor = ContextCompat.getColor(context, colorRes)
    configure(WindowCompat.getInsetsController(this, decorView))
}
