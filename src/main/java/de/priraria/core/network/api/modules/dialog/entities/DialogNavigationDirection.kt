/*
 * Gives the two directions, forward and back, for navigating a dialog.
 */
package de.priraria.core.network.api.modules.dialog.entities

enum class DialogNavigationDirection {
    NEXT,
    PREVIOUS
}
