/*
 * Wraps a single optional BtnId, which stays null unless one is supplied.
 */
package de.priraria.core.network.api.modules.dialog.entities

data class Button(
    val btnId: BtnId? = null,
)
