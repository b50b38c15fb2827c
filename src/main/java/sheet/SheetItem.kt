package sheet

import androidx.annotation.DrawableRes

/** An entry of an action sheet (see bottomsheet.showActionSheet): its text, what a screen reader says, its icon. */
sealed interface SheetItem {
    val text: String
    val contentDescription: String
    @get:DrawableRes
    val iconId: Int?
}

/** An entry that runs [onClick] when tapped; the sheet closes. */
class ActionSheetItem(
    override val text: String,
    override val contentDescription: String,
    @DrawableRes override val iconId: Int?,
    val onClick: () -> Unit,
) : SheetItem

/** An entry with a switch showing [isChecked]: tapping it hands the other state to [onCheckedChange]; the sheet closes. */
class SwitchSheetItem(
    override val text: String,
    override val contentDescription: String,
    @DrawableRes override val iconId: Int?,
    val isChecked: Boolean,
    val onCheckedChange: (Boolean) -> Unit,
) : SheetItem
