/*
 * Holds the outcome of a dialog check: the action to take, text and post-edit results, error and
 * target dialog paths and contexts, any refused-click error and validation info.
 */
package de.priraria.steuerphone2020.global.network.model

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DialogContext
import de.priraria.steuerphone2020.global.model.VaStDialogValidationInfo

class CheckDialogResult_V_1_0 {
    var action: DialogValidationResultAction? = null
    var textInfo: TextInfoResult? = null

    var postEdit: PostEditResult? = null

    var errorDialogPath: String? = null

    var targetDialogPath: String? = null

    /**
     * These three are read-only and start null, so Kotlin code cannot assign them after
     * construction.
     */
    val vaStDialogValidationInfo: VaStDialogValidationInfo? = null
    val targetDialogContext: DialogContext? = null
    val errorDialogContext: DialogContext? = null

    var allowedToClickError: AllowedToClickError? = null

    var interviewValidationInfo: InterviewValidationInfo? = null
    /**
     * These start at 0 and false rather than null, so readers need no null checks.
     */
    var bookmarkCount: Int = 0
    var isShowSampleTaxDeclarationHint: Boolean = false
}
