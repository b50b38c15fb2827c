/*
 * Pairs an optional text and icon string for a button.
 */
package de.priraria.core.network.api.modules.dialog.entities

data class NewEntryButton (
    val text: String? = null,
    val icon: String? = null
)
