/*
 * Holds one guide step's optional texts, video, questions, tips and button, all nullable and null
 * by default, while computed getters derive display decisions from them without storing extra
 * state.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

data class GuideResult(
    val guideTitle: String? = null,
    val interviewStatement: String? = null,
    val video: Video? = null,
    val guideText: String? = null,
    val interviewQuestion: Question? = null,
    val statusText: String? = null,
    val vaStTips: List<VastTipResult>? = null,
    val vaStQuestion: Question? = null,
    val vaStStatement: String? = null,
    val vaStStatementShort: String? = null,
    val collapsed: Boolean? = null,
    val guideButton: GuideButtonResult? = null,
) {
    /**
     * True when there are no tips, when the first tip's type is null, or when it is anything but
     * GUIDE; only the first tip counts.
     */
    val showBelegAbrufen: Boolean
        get() = vaStTips?.firstOrNull()?.type != VastType.GUIDE

    val hasQuestion: Boolean
        get() = interviewQuestion != null || vaStQuestion != null

    /**
     * Any interview question hides content, but a vaSt question does so only when its type is
     * VAST_NODATA_IN_DIALOG.
     */
    val hidesContent: Boolean
        get() = interviewQuestion != null || vaStQuestion?.type == Question.Type.VAST_NODATA_IN_DIALOG

    val isValid: Boolean
        get() {
            // False only when all seven content fields are null or empty; title, short statement,
            // video, collapsed and button are ignored.
            if (guideText.isNullOrEmpty() && statusText.isNullOrEmpty()
                && interviewStatement.isNullOrEmpty() && vaStStatement.isNullOrEmpty()
                && vaStQuestion == null && interviewQuestion == null
                && vaStTips.isNullOrEmpty()
            ) return false
            return true
        }

    fun requiresConfirmation(question: Question): Boolean {
        // Both confirmation title and text must be non-empty; the question passed need not belong
        // to this result.
        return !question.confirmationTitle.isNullOrEmpty() &&
                !question.confirmationText.isNullOrEmpty()
    }
}
