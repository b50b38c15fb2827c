/*
 * Reports whether a dialog is visible, with optional filter details, interview details and
 * reachable path.
 */
package de.priraria.core.network.api.modules.navigation.entities

data class ExistsDialogResponse(val visible: Boolean?, val filterDetails: FilterDetails?, val interviewDetails: InterviewDetails?, val reachableDialogPath: String?)
