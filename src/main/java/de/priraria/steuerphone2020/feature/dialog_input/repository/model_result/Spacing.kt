/*
 * Holds an optional spacing amount tagged with an optional index.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

data class Spacing(
  val index: Int? = null,
  val spacing: Int? = null
)
