/*
 * Immutable pair of a target dialog path and a text string; data-class equality compares both.
 */
package de.priraria.core.network.api.modules.dialog.entities

data class DisclosureNavigationTarget(
    val targetDialogPath: String,
    val text: String,
)
