package de.priraria.core.network.api.modules.shared.entities

import java.io.Serializable

/**
 * One row of a TextTable: its cells from left to right.
 */
data class TextTableRow(
        val cells: List<TextTableCell>? = null
) : Serializable
