package navigation

import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment

/** Opens an information page over the screen: the title [title] over [text]. */
fun Fragment.navigateTo(@StringRes title: Int, text: CharSequence) {
    val context = context ?: return
    AlertDialog.Builder(context)
        .setTitle(title)
        .setMessage(text)
        .setPositiveButton(android.R.string.ok, null)
        .show()
}
