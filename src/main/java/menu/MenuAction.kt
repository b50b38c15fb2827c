package menu

import androidx.annotation.DrawableRes

/** An action of a screen's menu: its title, its icon (and the one shown when selected), when it shows, what it does. */
data class MenuAction(
    val title: MenuTitle,
    @DrawableRes val icon: Int,
    @DrawableRes val selectedIcon: Int,
    val visibility: MenuActionVisibility,
    val onClick: () -> Unit,
)
