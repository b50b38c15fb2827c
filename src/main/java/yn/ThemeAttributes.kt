package yn

import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import androidx.annotation.AttrRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat

/** The colour the view's theme gives the attribute [attr] (0 when the theme has none). */
fun View.resolveColorAttr(@AttrRes attr: Int): Int {
    val value = TypedValue()
    if (!context.theme.resolveAttribute(attr, value, true)) return 0
    return if (value.resourceId != 0) ContextCompat.getColor(context, value.resourceId) else value.data
}

/** The drawable the view's theme gives the attribute [attr] (null when the theme has none). */
fun View.resolveDrawable(@AttrRes attr: Int): Drawable? {
    val value = TypedValue()
    if (!context.theme.resolveAttribute(attr, value, true) || value.resourceId == 0) return null
    return AppCompatResources.getDrawable(context, value.resourceId)
}
