/*
 * Bundles a check's result code, plausibility entries, assessment counts, notices and owner, with
 * a status that defaults to null.
 */
package de.priraria.core.network.api.modules.filing.entities

class CheckAssessmentResponse(
    var resultCode: Int?,
    var plausiList: List<ABAPlausi>?,
    var totalAssessments: Int?,
    var newAssessments: Int?,
    val bescheidDaten: List<Bescheid>?,
    var owner: Owner?,
    var status: ABAStatus? = null
)
