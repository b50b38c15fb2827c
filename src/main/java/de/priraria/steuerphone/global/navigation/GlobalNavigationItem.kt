package de.priraria.steuerphone.global.navigation

/** The entries of the side menu that the menu's view model acts on. */
enum class GlobalNavigationItem {
    ABRUF,
    POSTBOX,
    BOOKMARKS,
    SETTINGS,
    LOGOUT,
}
