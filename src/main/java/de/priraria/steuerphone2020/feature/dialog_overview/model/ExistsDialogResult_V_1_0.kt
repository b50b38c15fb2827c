/*
 * Result of a dialog existence check; every field may be null.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.model

data class ExistsDialogResult_V_1_0(
    val visible: Boolean?,
    val filterDetails: FilterDetails?,
    val interviewDetails: InterviewDetails?,
    val reachableDialogPath: String?
)
