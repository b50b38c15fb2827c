/*
 * Two toolbar logo sizes: normal and large.
 */
package de.priraria.steuerphone2020.global.view

enum class ToolbarLogoSize {
    NORMAL,
    LARGE
}
