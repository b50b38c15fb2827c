package sheet

import androidx.annotation.DrawableRes

/** An entry of an action sheet by its [label] (a screen reader says [subLabel], else the label) and [icon]; a tap runs [onClick]. */
data class SheetAction(
    val label: String,
    val subLabel: String? = null,
    @DrawableRes val icon: Int? = null,
    val onClick: () -> Unit,
) : SheetItem {
    override val text: String get() = label
    override val contentDescription: String get() = subLabel ?: label
    override val iconId: Int? get() = icon
}
