/*
 * A text table with optional column headers and rows, both defaulting to null, and
 * Java-serializable.
 */
package de.priraria.core.network.api.modules.shared.entities

import de.priraria.core.network.api.modules.dialog.entities.ColumnHeader
import java.io.Serializable

data class TextTable(
        val columnHeader: List<ColumnHeader>? = null,
        val rows: List<TextTableRow>? = null
) : Serializable
