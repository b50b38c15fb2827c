/*
 * Expandable text, given as a plain string or a text block, with flags for starting expanded and
 * for hiding the expand button.
 */
package de.priraria.core.network.api.modules.dialog.entities

import de.priraria.core.network.api.modules.shared.entities.TextBlock

data class ExpandableTextResult(
  val text: String?,
  val textBlock: TextBlock?,
  val expandedAtStart: Boolean?,
  val hideExpandButton: Boolean?

)
