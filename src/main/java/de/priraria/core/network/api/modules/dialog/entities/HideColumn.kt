/*
 * Names one column to hide; the column is null when not given.
 */
package de.priraria.core.network.api.modules.dialog.entities

data class HideColumn(
  val col: String? = null
)
