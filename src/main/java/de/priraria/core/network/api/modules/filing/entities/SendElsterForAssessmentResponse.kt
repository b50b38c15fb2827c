package de.priraria.core.network.api.modules.filing.entities

/**
 * Response data of sending to ELSTER for assessments.
 *
 * @property totalAssessments Absolute number of income tax assessments.
 * @property newAssessments Number of new income tax assessments.
 * @property bescheidDaten Income tax assessment data.
 */
data class SendElsterForAssessmentResponse(
    val totalAssessments: Int,
    val newAssessments: Int,
    val bescheidDaten: List<Bescheid>?
)
