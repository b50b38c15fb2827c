/*
 * Two preview bar states: NONE and UNCHECKED.
 */
package de.priraria.box.detail.types

enum class PreviewBarStatus {
    NONE,
    UNCHECKED
}
