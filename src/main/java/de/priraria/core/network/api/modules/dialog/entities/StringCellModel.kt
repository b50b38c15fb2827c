/*
 * Holds a cell value as a string with an optional changed flag.
 */
package de.priraria.core.network.api.modules.dialog.entities

data class StringCellModel(
  var cellModel: String? = null,
  var changed: Boolean? = null
)
