package toolbar

import androidx.annotation.DrawableRes
import androidx.annotation.MenuRes
import toolbarstate.ToolbarAppearance

/** The toolbar colours a screen asks for. */
typealias ToolbarTheme = ToolbarAppearance
typealias ToolbarStyle = ToolbarAppearance

/** The toolbar a screen asks for; the ToolbarRepository hands it to the main activity. */
sealed class ToolbarUiState {
    object Hidden : ToolbarUiState()

    /** The default toolbar: no title, every item visible. */
    object Default : ToolbarUiState()

    /** The toolbar while the screen loads: no items. */
    object LoadingMode : ToolbarUiState()

    /** The toolbar with the items of [menuRes]. */
    data class Menu(@MenuRes val menuRes: Int) : ToolbarUiState()

    /**
     * A toolbar with [title], the colours of [theme], the menu items by id with whether each is
     * visible ([visibleItems]), and an [backAction] in place of the up button.
     */
    data class ToolbarConfig(
        val title: String = "",
        val subTitle: String? = null,
        val theme: ToolbarTheme = ToolbarTheme.LIGHT,
        val visibleItems: Map<Int, Boolean> = emptyMap(),
        val backAction: Action? = null,
    ) : ToolbarUiState() {
        data class Action(@DrawableRes val icon: Int, val onClick: () -> Unit)

        companion object {
            /** No title, the light colours, every action item visible. */
            val Default = ToolbarConfig(
                visibleItems = listOf(
                    ToolbarRepository.firstActionId,
                    ToolbarRepository.secondActionId,
                    ToolbarRepository.thirdActionId,
                    ToolbarRepository.fourthActionId,
                ).associateWith { true },
            )
        }
    }

    companion object {
        fun defaultConfig(): ToolbarConfig = ToolbarConfig.Default

        fun default(): ToolbarConfig = ToolbarConfig.Default

        fun create(): ToolbarConfig = ToolbarConfig.Default

        fun defaultState(): ToolbarConfig = ToolbarConfig.Default

        fun Config(title: String, theme: ToolbarTheme = ToolbarTheme.LIGHT): ToolbarConfig =
            ToolbarConfig(title = title, theme = theme)
    }
}
