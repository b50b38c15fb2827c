package uiext

import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/** The view's top edge on the screen, in pixels. */
fun View.yOnScreen(): Int = IntArray(2).also { getLocationOnScreen(it) }[1]

/** Shows the view when the condition holds, else removes it from the layout. */
fun View.visibleIf(condition: Boolean) {
    visibility = if (condition) View.VISIBLE else View.GONE
}

/** The fragment's child manager for its popups while it is added; null once it is gone. */
fun Fragment.fragmentManagerOrNull(): FragmentManager? = if (isAdded) childFragmentManager else null

/** Shows the dialog unless the manager has already saved its state (showing then would throw). */
fun DialogFragment.showSafely(fragmentManager: FragmentManager) {
    if (!fragmentManager.isStateSaved) show(fragmentManager, javaClass.simpleName)
}
