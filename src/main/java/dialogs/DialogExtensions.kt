package dialogs

import android.content.Context
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/** Shows the dialog unless the screen's state is already saved (showing then would throw). */
fun DialogFragment.safeShow(fragmentManager: FragmentManager, tag: String? = null) {
    if (!fragmentManager.isStateSaved && !fragmentManager.isDestroyed) show(fragmentManager, tag ?: javaClass.simpleName)
}

fun DialogFragment.showSafely(fragmentManager: FragmentManager, tag: String? = null) = safeShow(fragmentManager, tag)

/** A message with a title and one button that closes it. */
fun Context.showInfoDialog(@StringRes title: Int, @StringRes message: Int, @StringRes button: Int = android.R.string.ok) {
    AlertDialog.Builder(this).setTitle(title).setMessage(message).setPositiveButton(button, null).show()
}

fun Fragment.showInfoDialog(title: String, message: String, @StringRes button: Int = android.R.string.ok) {
    val context = context ?: return
    AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(button, null).show()
}
