package toolbar

import androidx.annotation.DrawableRes
import androidx.annotation.MenuRes

/**
 * What the main screen's toolbar shows: nothing, a loading state, a menu, or a configuration (the
 * title, the look and which menu items are visible).
 */
sealed class ToolbarUiState {
    object Hidden : ToolbarUiState()

    object Loading : ToolbarUiState()

    data class Menu(@MenuRes val menuRes: Int) : ToolbarUiState()

    data class ToolbarConfig(
        val title: String? = null,
        val subTitle: String? = null,
        val theme: ToolbarTheme = ToolbarTheme.DARK,
        /** Menu item id to whether it shows. */
        val visibleItems: Map<Int, Boolean> = ToolbarRepository.defaultItems,
        /** Replaces the up button: its icon and what a tap does. */
        val backAction: Action? = null,
    ) : ToolbarUiState() {
        class Action(@DrawableRes val icon: Int, val onClick: () -> Unit)

        companion object {
            val Default = ToolbarConfig()
        }
    }

    companion object {
        fun defaultConfig(): ToolbarConfig = ToolbarConfig.Default
    }
}

/** The toolbar's colours: its background, with title and icons that stay readable on it. */
enum class ToolbarTheme { LIGHT, BLUE_LIGHT, DARK }
