package de.priraria.core.network.api.modules.dialog.entities

/**
 * Every field defaults to null, so a missing value stays distinguishable from false or zero.
 */
data class QuestionModeResult
(
    /** if true, the feature is available at all */
    val available: Boolean? = null,

    /** describes if the element is complete*/
    val complete: Boolean? = null,

    /** number of active controls (page)*/
    val sizeOfActiveControls: Int? = null,

    /** number of visited controls (page)*/
    val sizeOfVisitedControls: Int? = null,

    /** true: android-client must reset any state from the question-mode client feature */
    val disableQuestionMode: Boolean? = null
)
