/*
 * A dialog path plus a non-null interview-theme flag.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.model

data class InterviewDetails(
    val dialogPath: String?,
    val inCurrentInterviewTheme: Boolean
)
