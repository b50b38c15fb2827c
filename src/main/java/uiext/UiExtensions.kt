package uiext

import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.annotation.StringRes
import fragments.FragmentHosts
import popup.PopupDataBuilder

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

/** The popup of [builder]; its main button closes it and runs [onPositiveClick]. */
fun Fragment.showPopup(builder: PopupDataBuilder, onPositiveClick: () -> Unit = {}) =
    FragmentHosts.showPopup(this, builder, onPositiveClick)

/** A message with an OK button that closes it and runs [onClose]. */
fun Fragment.showMessagePopup(@StringRes titleRes: Int, message: String, onClose: () -> Unit = {}) =
    FragmentHosts.showMessage(this, titleRes = titleRes, message = message, onPositiveClick = onClose)

/** A message of two resources with an OK button. */
fun Fragment.showInfoPopup(@StringRes titleRes: Int, @StringRes messageRes: Int) =
    FragmentHosts.showMessage(this, titleRes = titleRes, message = getString(messageRes))

/** A question with a negative and a positive button; the positive one runs [onPositiveClick]. */
fun Fragment.showConfirmPopup(
    title: String,
    message: String,
    @StringRes negativeButtonRes: Int,
    @StringRes positiveButtonRes: Int,
    onPositiveClick: () -> Unit,
) = FragmentHosts.showActionPopup(this, title, message, positiveButtonRes, negativeButtonRes, onPositiveClick)
