package menu

/** When a menu action shows. */
enum class MenuActionVisibility {
    ALWAYS,
}
