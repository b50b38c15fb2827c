/*
 * Pairs an optional integer with an optional text, both defaulting to null.
 */
package de.priraria.core.network.api.modules.dialog.entities

data class RightInteger(
    val value: Int? = null,
    val text: String? = null,
)
