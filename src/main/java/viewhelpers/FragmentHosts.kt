package viewhelpers

import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/** Resources looked up through the fragment's host. */
object FragmentHosts {
    /** The drawable, or null while the fragment has no host. */
    fun resolveDrawable(fragment: Fragment, @DrawableRes drawableRes: Int): Drawable? =
        fragment.context?.let { ContextCompat.getDrawable(it, drawableRes) }
}

/** A dialog with a title and a text, closed by its button. */
fun Fragment.showDialog(@StringRes titleRes: Int, message: CharSequence) {
    val context = context ?: return
    AlertDialog.Builder(context).setTitle(titleRes).setMessage(message).setPositiveButton(android.R.string.ok, null).show()
}
