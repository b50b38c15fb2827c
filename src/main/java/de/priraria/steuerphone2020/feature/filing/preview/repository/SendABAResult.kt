/*
 * Carries a send result whose nullable fields mostly stay writable after construction.
 */
package de.priraria.steuerphone2020.feature.filing.preview.repository

import de.priraria.steuerphone2020.feature.filing.repository.Bescheid

/**
 * Only abaStatus has a default, null, so it may be omitted; bescheidDaten alone is val.
 */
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
