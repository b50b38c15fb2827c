/*
 * Pairs an optional index with an optional spacing amount, and both default to null.
 */
package de.priraria.core.network.api.modules.dialog.entities

data class Spacing(
    val index: Int? = null,
    val spacing: Int? = null,
)
