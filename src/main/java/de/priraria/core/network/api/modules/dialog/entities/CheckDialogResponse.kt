/*
 * Result of a dialog check: the dialog to show on error or on success, each as a context and a
 * path, plus validation info and its resulting action, a preview navigation item and assorted hint
 * and edit results.
 */
package de.priraria.core.network.api.modules.dialog.entities

class CheckDialogResponse {

    /**
     * Context, validation info, preview item and the tax-value flag have private setters, so code
     * outside this class can only read them.
     */
    var errorDialogContext: DialogContext?  = null
        private set
    var errorDialogPath: String?            = null

    var targetDialogContext: DialogContext? = null
        private set
    var targetDialogPath: String?           = null


    var isShowSampleTaxDeclarationHint: Boolean = false
    var bookmarkCount: Int            = 0
    var vaStDialogValidationInfo: VaStDialogValidationInfo? = null
        private set
    var action: DialogValidationResultAction?                    = null

    var previewNaviItem: PreviewNaviItem? = null
        private set
    var forceCalculateTaxValue: Boolean? = null
        private set
    var allowedToClickError: AllowedToClickError? = null
    var interviewValidationInfo: InterviewValidationInfo? = null
    var textInfo: TextInfoResult? = null
    var postEdit: PostEditResult? = null
}
