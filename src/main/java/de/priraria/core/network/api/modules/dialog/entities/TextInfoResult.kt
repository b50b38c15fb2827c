/*
 * Carries dialog texts and derives one content string from the description and question.
 */
package de.priraria.core.network.api.modules.dialog.entities

import utils.PathUtils

data class TextInfoResult(
  val textInfo: String?,
  val title: String?,
  val description: String?,
  val question: String?,
  val buttonText1: String?,
  val buttonText2: String?,
  val buttonText3: String?
) {
  /**
   * Joins the description and question that pass PathUtils.hasText with a blank line between them,
   * giving null when neither passes.
   */
  val content
    get(): String? = listOfNotNull(description?.takeIf { PathUtils.hasText(it) }, question?.takeIf { PathUtils.hasText(it) })
      .joinToString("\n\n")
      .takeIf { it.length > 0 }
}
