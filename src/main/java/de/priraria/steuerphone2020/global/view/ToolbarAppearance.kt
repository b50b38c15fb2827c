/*
 * Three toolbar appearances: light, blue light and dark.
 */
package de.priraria.steuerphone2020.global.view

enum class ToolbarAppearance {
    LIGHT,
    BLUE_LIGHT,
    DARK
}
