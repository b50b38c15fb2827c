/*
 * Wraps one optional TextBlock, which stays null when it is omitted.
 */
package de.priraria.core.network.api.modules.dialog.entities

import de.priraria.core.network.api.modules.shared.entities.TextBlock

data class DueHinweis(
    val textBlock: TextBlock? = null,
)
