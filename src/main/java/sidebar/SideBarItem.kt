package sidebar

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * An action of the box's side bar beside a form: its icon and label, and what it does with the id
 * of the document it is used on.
 */
data class SideBarItem(
    @DrawableRes val icon: Int,
    @StringRes val label: Int,
    val onClick: (String) -> Unit,
)
