package uihelpers

import android.app.AlertDialog
import android.widget.ImageView
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/** The fragment manager that this fragment's popups are shown in; null while it is not added. */
fun Fragment.findHost(): FragmentManager? = if (isAdded && !isStateSaved) parentFragmentManager else null

/** Shows this dialog in [host] under its class name. */
fun DialogFragment.showFragment(host: FragmentManager) = show(host, this::class.java.name)

/** Shows a plain info popup with [title], [message] and an OK button. */
fun Fragment.showInfo(@StringRes title: Int, @StringRes message: Int) {
    AlertDialog.Builder(context ?: return)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(android.R.string.ok, null)
        .show()
}

/** Readies an image that stands for a button (the preview's page): whole, in its bounds. */
fun ImageView.prepareImageView() {
    adjustViewBounds = true
    scaleType = ImageView.ScaleType.FIT_CENTER
}
