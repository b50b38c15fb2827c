/*
 * Pairs one PlausiResult with the dialog, paths, Source and control it refers to; every field is
 * mutable and defaults to null.
 */
package de.priraria.core.network.api.modules.filing.entities

import de.priraria.core.network.api.modules.shared.entities.PlausiResult

data class GlobalValidationResult(
  var dialogName: String? = null,
  var dialogTitle: String? = null,
  var contextPath: String? = null,
  var dialogPath: String? = null,
  var source: Source? = null,
  var controlName: String? = null,
  var result: PlausiResult? = null
)
