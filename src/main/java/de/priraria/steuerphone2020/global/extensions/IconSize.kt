/*
 * Enumerates icon size choices, including NONE for no icon.
 */
package de.priraria.steuerphone2020.global.extensions

enum class IconSize {
    SMALL,
    MEDIUM,
    LARGE,
    NONE
}
