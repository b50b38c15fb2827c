/*
 * Mutable holder for a question and two interview dialog names, each nullable.
 */
package de.priraria.core.network.api.modules.dialog.entities

class InterviewValidationInfo {

    var question: String? = null

    var interviewDialogToCheckAndSkip: String? = null

    var interviewDialogToClear: String? = null

}
