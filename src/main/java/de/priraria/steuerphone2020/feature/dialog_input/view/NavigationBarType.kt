package de.priraria.steuerphone2020.feature.dialog_input.view

/**
 * Type to set the style for the navigation bar.
 */
enum class NavigationBarType {
    /**
     * NORMAL is for screens that are neither table-view nor euro-table input.
     */
    NORMAL,
    TABLE_VIEW_INPUT,
    EURO_TABLE_INPUT
}
