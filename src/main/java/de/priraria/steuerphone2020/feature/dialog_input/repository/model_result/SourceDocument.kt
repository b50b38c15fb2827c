/*
 * Serializable holder pairing an optional index with optional text.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

import java.io.Serializable

data class SourceDocument(
  val index: Int? = null,
  val text: String? = null
) : Serializable {}
