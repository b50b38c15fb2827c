package extensions

import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/** The drawable [id] in the fragment's context. */
fun Fragment.getIcon(@DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(requireContext(), id)
