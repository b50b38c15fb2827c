/*
 * Lists the three disposition types that AssessmentTypeInfoResult_V_1_0 can report.
 */
package de.priraria.steuerphone2020.feature.filing.check_assessment_type.repository

enum class DispositionType {
    GRUNDVERANLAGUNG,
    ZUSAMMENVERANLAGUNG,
    BESONDEREVERANLAGUNG

}
