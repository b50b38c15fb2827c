/*
 * Mutable holder of three nullable strings, all defaulting to null.
 */
package de.priraria.steuerphone2020.global.network.model

class InterviewValidationInfo {
    var question: String? = null
    var interviewDialogToClear: String? = null
    var interviewDialogToCheckAndSkip: String? = null
}
