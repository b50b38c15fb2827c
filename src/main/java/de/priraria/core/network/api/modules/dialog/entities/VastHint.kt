/*
 * Holds one hint with four required strings, an ignored flag and a TextBlock from the shared
 * entities package.
 */
package de.priraria.core.network.api.modules.dialog.entities

import de.priraria.core.network.api.modules.shared.entities.TextBlock

data class VastHint (
        val contextPath: String,
        val ignoreDb: String,
        val ignored: Boolean,
        val name: String,
        val textBlock: TextBlock,
        val type: String
)
