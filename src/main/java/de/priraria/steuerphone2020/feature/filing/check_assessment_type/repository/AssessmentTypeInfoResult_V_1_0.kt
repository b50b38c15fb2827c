/*
 * Carries the result of a disposition-type check; every field is nullable, so callers must handle
 * missing values.
 */
package de.priraria.steuerphone2020.feature.filing.check_assessment_type.repository

data class AssessmentTypeInfoResult_V_1_0(
    val taxDeclarationFilingCount: Int?,
    val dispositionType: DispositionType?,
    val dispositionTypeAssessmentErrorMessage: String?,
    val dispositionTypeDirtyChangedToZV: Boolean?

)
