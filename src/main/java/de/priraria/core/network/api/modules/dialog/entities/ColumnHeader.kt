/*
 * Serializable column header holding one optional text.
 */
package de.priraria.core.network.api.modules.dialog.entities

import java.io.Serializable

data class ColumnHeader(
    val text: String? = null
) : Serializable
