/*
 * Collects the reply to an ABA send; only abaStatus has a default, and only bescheidDaten is
 * read-only.
 */
package de.priraria.core.network.api.modules.filing.entities

data class SendABAResult(
  var resultCode: Int?,
  var errorText: String?,
  var plausiList: List<ABAPlausi>?,
  var totalAssessments: Int?,
  var newAssessments: Int?,
  var owner: Owner?,
  var abaStatus: ABAStatus? = null,
  val bescheidDaten: List<Bescheid>?
)
