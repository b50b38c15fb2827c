package uikit

import android.content.Context
import androidx.annotation.DrawableRes
import de.priraria.steuerphone.R

/** The sizes a topic icon is drawn in. */
enum class IconSize { LARGE, BIG }

/** A topic's icon: the drawable named after its icon type (`ic_<type>`), the plain topic icon when there is none. */
object IconResolver {
    data class ResolvedIcon(@DrawableRes val resId: Int)

    fun resolve(context: Context, iconType: String?, size: IconSize): ResolvedIcon {
        val name = iconType?.lowercase()?.replace(Regex("[^a-z0-9_]"), "_")
        val named = name?.let { context.resources.getIdentifier("ic_$it", "drawable", context.packageName) } ?: 0
        return ResolvedIcon(if (named != 0) named else if (size == IconSize.BIG) R.drawable.ic_topic_large else R.drawable.ic_topic)
    }
}
