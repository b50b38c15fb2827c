/*
 * Serializable tooltip around an optional text block, with a check for whether it holds any text.
 */
package de.priraria.core.network.api.modules.dialog.entities

import de.priraria.core.network.api.modules.shared.entities.TextBlock
import java.io.Serializable

data class Tooltip(
  val textBlock: TextBlock? = null,
  val withInfoButton: Boolean? = null
) : Serializable {
  /**
   * True when the headline is non-empty or the teaser, details or instructions has sections; a
   * null textBlock yields false.
   */
  fun hasContent(): Boolean =
    !textBlock?.headline.isNullOrEmpty() ||
      !textBlock?.teaser?.sections.isNullOrEmpty() ||
      !textBlock?.details?.sections.isNullOrEmpty() ||
      !textBlock?.instructions?.sections.isNullOrEmpty()
}
