/*
 * Holds assessment counts as non-null Ints, with an optional list of Bescheid entries.
 */
package de.priraria.steuerphone2020.feature.filing.preview.repository

import de.priraria.steuerphone2020.feature.filing.repository.Bescheid

data class SendElsterForAssessmentResult(
    val totalAssessments: Int,
    val newAssessments: Int,
    val bescheidDaten: List<Bescheid>?
)
