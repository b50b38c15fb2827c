/*
 * Holds three nullable strings, fromCol, toCol and control, each defaulting to null.
 */
package de.priraria.core.network.api.modules.dialog.entities

data class WriteSelectionInControl(
        val fromCol: String? = null,
        val toCol: String? = null,
        val control: String? = null
)
