/*
 * Selects how AnimatedLinearLayout shows content: height animation or alpha fade.
 */
package de.priraria.steuerphone2020.global.util.expandable_list

enum class AnimationType {
    EXPAND, ALPHA
}
