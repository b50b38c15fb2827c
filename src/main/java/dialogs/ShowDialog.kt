package dialogs

import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/** Shows the dialog fragment in [fragmentManager] under its class name, unless one is shown there. */
fun DialogFragment.showDialog(fragmentManager: FragmentManager) {
    val tag = javaClass.simpleName
    if (fragmentManager.isStateSaved || fragmentManager.findFragmentByTag(tag) != null) return
    show(fragmentManager, tag)
}

/**
 * Shows a message dialog over the fragment's screen: the title, the message and the buttons
 * (without [negativeButtonRes] only the positive one), each of which closes it.
 */
fun Fragment.showDialog(
    @StringRes titleRes: Int,
    message: CharSequence,
    @StringRes positiveButtonRes: Int = android.R.string.ok,
    @StringRes negativeButtonRes: Int? = null,
    onPositiveClick: () -> Unit = {},
    onNegativeClick: () -> Unit = {},
) {
    val context = context ?: return
    AlertDialog.Builder(context)
        .setTitle(titleRes)
        .setMessage(message)
        .setPositiveButton(positiveButtonRes) { _, _ -> onPositiveClick() }
        .apply { negativeButtonRes?.let { setNegativeButton(it) { _, _ -> onNegativeClick() } } }
        .show()
}
