package cn

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/** When a toolbar action shows. */
enum class ActionVisibility { ALWAYS, NEVER }

/** The icon of a toolbar action. */
sealed class ToolbarIcon {
    data class Resource(@DrawableRes val drawable: Int) : ToolbarIcon()
}

/** An action of a screen's own top bar: its icon, label, badge count, visibility and what a tap does. */
data class ToolbarAction(
    val icon: ToolbarIcon,
    @StringRes val label: Int,
    val badge: Int?,
    val visibility: ActionVisibility,
    val onClick: () -> Unit,
)
