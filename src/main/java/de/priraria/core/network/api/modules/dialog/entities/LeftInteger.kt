/*
 * Pairs an optional integer value with optional text.
 */
package de.priraria.core.network.api.modules.dialog.entities

data class LeftInteger (

    val value: Int? = null,

    val text: String? = null
)
