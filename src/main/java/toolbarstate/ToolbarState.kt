package toolbarstate

/** The colours of the main toolbar: light, light blue or dark. */
enum class ToolbarAppearance {
    LIGHT,
    BLUE_LIGHT,
    DARK,
}

/** What the main activity shows in its toolbar. */
sealed class ToolbarState {
    /** No toolbar. */
    object Hidden : ToolbarState()

    /**
     * The toolbar with [title], [subTitle], the colours of [appearance], the menu items by id
     * with whether each is visible ([menuItems]; an item not named stays visible), and the
     * [backAction] that replaces the up button.
     */
    data class Legacy(
        val title: String = "",
        val subTitle: String? = null,
        val appearance: ToolbarAppearance = ToolbarAppearance.LIGHT,
        val menuItems: Map<Int, Boolean> = emptyMap(),
        val backIcon: Int? = null,
        val backAction: (() -> Unit)? = null,
    ) : ToolbarState()
}
