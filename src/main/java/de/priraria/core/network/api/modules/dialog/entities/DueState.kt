/*
 * Enum with four states; ordinals follow declaration order, with DEFAULT at 0.
 */
package de.priraria.core.network.api.modules.dialog.entities

enum class DueState {
    DEFAULT,
    DUE,
    VAST,
    EDITED,
}
