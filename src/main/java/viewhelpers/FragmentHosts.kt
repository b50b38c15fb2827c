package viewhelpers

import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/** Resources looked up through the fragment's host. */
object FragmentHosts {
    /** The drawable, or null while the fragment has no host. */
    fun resolveDrawable(fragment: Fragment, @DrawableRes drawableRes: Int): Drawable? =
        fragment.context?.let { ContextCompat.getDrawable(it, drawableRes) }
}
