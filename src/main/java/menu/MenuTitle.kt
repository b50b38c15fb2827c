package menu

import androidx.annotation.StringRes

/** The title of a menu action. */
sealed class MenuTitle {
    abstract val text: Int

    data class Text(@StringRes override val text: Int) : MenuTitle()

    /** A title with a badge while [showBadge] (something new behind the action). */
    data class WithBadge(@StringRes override val text: Int, val showBadge: Boolean) : MenuTitle()
}
