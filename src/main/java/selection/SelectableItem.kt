package selection

import uitext.UiText

/**
 * An entry of a choice list: its text, a count or description beside it, a badge, whether it is
 * chosen and can be chosen, and the [value] it stands for.
 */
data class SelectableItem<out T>(
    val text: UiText,
    val description: String? = null,
    val badgeText: String? = null,
    val isSelected: Boolean = false,
    val isEnabled: Boolean = true,
    val value: T,
)

/** An entry of a choice list whatever value it stands for. */
typealias SelectionItem = SelectableItem<Any?>
