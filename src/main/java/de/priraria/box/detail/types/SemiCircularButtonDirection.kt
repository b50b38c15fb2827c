/*
 * Two directions, LEFT and RIGHT, for a semicircular button.
 */
package de.priraria.box.detail.types

enum class SemiCircularButtonDirection {
    LEFT,
    RIGHT
}
