/*
 * Adds a check that is true only when dispositionType is BESONDEREVERANLAGUNG and
 * taxDeclarationFilingCount is exactly 2; a null count yields false.
 */
@file:JvmName("AssessmentTypeInfoResult_V_1_0Kt")

package de.priraria.steuerphone2020.feature.filing.check_assessment_type.repository

fun AssessmentTypeInfoResult_V_1_0.isSpecialAssessmentAndHasTwoFilings(): Boolean {
    val isBesond = dispositionType == DispositionType.BESONDEREVERANLAGUNG
    return isBesond && taxDeclarationFilingCount == 2
}
