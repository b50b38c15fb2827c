package fragmentext

import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/** The fragment manager to show a dialog with, or null when the screen can't show one now. */
fun Fragment.safeFragmentManager(): FragmentManager? =
    if (isAdded && !parentFragmentManager.isStateSaved) parentFragmentManager else null

fun DialogFragment.showIn(fragmentManager: FragmentManager, tag: String? = null) = show(fragmentManager, tag ?: javaClass.simpleName)

/** A second action on the view: a long press. */
fun View.setOnExtraClickListener(action: (View) -> Unit) = setOnLongClickListener {
    action(it)
    true
}

fun Fragment.showErrorDialog(@StringRes title: Int, @StringRes message: Int) {
    val context = context ?: return
    AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, null).show()
}

fun Fragment.showAlert(title: String, message: String, @StringRes positiveButton: Int) {
    val context = context ?: return
    AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(positiveButton, null).show()
}

/** The builder's popup over this fragment; its button closes it. */
fun Fragment.showPopup(builder: popup.PopupDataBuilder) = fragments.FragmentHosts.showPopup(this, builder)
