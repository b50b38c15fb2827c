/*
 * Collects generated R.id values in one place: view ids to find views in inflated layouts,
 * navigation destination ids and navigation action ids. Every field is a plain Int read from R,
 * and dialogInputContainer at the end reuses contentContainer's id instead of naming a view of its
 * own.
 */
package resources

import de.priraria.steuerphone.R

/** The view ids that the app's screens look up. */
object ResourceIds {
    val headerIcon: Int = R.id.headerIcon
    val headerExpand: Int = R.id.headerExpand
    val headerContent: Int = R.id.headerContent
    val headerLayout: Int = R.id.headerLayout
    val text_view_ast_code_popup_title: Int = R.id.text_view_ast_code_popup_title
    val text_view_ast_code_popup_explanation: Int = R.id.text_view_ast_code_popup_explanation
    val text_view_ast_code_no_code_yet: Int = R.id.text_view_ast_code_no_code_yet
    val text_view_error: Int = R.id.text_view_error
    /**
     * neutral_btn and popupButtonNeutral are two different ids, as are popup_button_negative and
     * popupButtonNegative. A layout answers only to the one it declares.
     */
    val neutral_btn: Int = R.id.neutral_btn
    val popup_button_negative: Int = R.id.popup_button_negative
    /**
     * The three code-entry fields have separate ids, so each part is looked up on its own.
     */
    val edit_text_code_part1: Int = R.id.edit_text_code_part1
    val edit_text_code_part2: Int = R.id.edit_text_code_part2
    val edit_text_code_part3: Int = R.id.edit_text_code_part3
    val button_user: Int = R.id.button_user
    val button_partner: Int = R.id.button_partner
    /**
     * Shared with dialogInputContainer: both resolve to R.id.contentContainer, so both names
     * address the same view.
     */
    val contentContainer: Int = R.id.contentContainer
    val errorButton: Int = R.id.errorButton
    val toolbar: Int = R.id.toolbar
    val backBtn: Int = R.id.backBtn
    val webView: Int = R.id.webView
    val popupButtonNeutral: Int = R.id.popupButtonNeutral
    val popupButtonNegative: Int = R.id.popupButtonNegative
    val filingPlausiSubwin: Int = R.id.filingPlausiSubwin
    val filing_plausi_sub_recycler_view: Int = R.id.filing_plausi_sub_recycler_view
    val dismissButton: Int = R.id.dismissButton
    val saveButton: Int = R.id.saveButton
    val closeImage: Int = R.id.closeImage
    val logoImage: Int = R.id.logoImage
    val dialogInputHeaderText: Int = R.id.dialogInputHeaderText
    /**
     * This field holds the onboarding fragment's id. defaultDestination holds the tax year
     * chooser's id, and DEFAULT_START_DESTINATION further down holds the login welcome fragment's
     * id. The field names do not follow the fragment names.
     */
    val startFlowDestination: Int = R.id.onBoardingFragment
    val defaultDestination: Int = R.id.taxDeclarationYearChooserFragment
    val checkbox: Int = R.id.checkbox
    val checkboxContainer: Int = R.id.checkbox_container
    val checkboxLabel: Int = R.id.checkbox_label
    val formularPreviewCloseButton: Int = R.id.formular_preview_close_button
    val formularPreviewPartnerButton: Int = R.id.formular_preview_partner_button
    val formularPreviewSteuerpflichtigerButton: Int = R.id.formular_preview_steuerpflichtiger_button
    val formularPreviewTitleText: Int = R.id.formular_preview_title_text
    val nextButton: Int = R.id.next_button
    val popupContent: Int = R.id.popup_content
    /**
     * A RadioGroup reports its checked child by view id. These two button ids are the values such
     * a check can return, besides -1 when nothing is checked.
     */
    val radioButtonDeleteVastData: Int = R.id.radio_button_delete_vast_data
    val radioButtonResetVastDataBackToFinanzAmt: Int = R.id.radio_button_reset_vast_data_back_to_finanz_amt
    val radioGroupDeleteVastData: Int = R.id.radio_group_delete_vast_data
    /**
     * The navigation controller resolves action ids against the current destination. Using one
     * from a destination whose graph lacks it throws IllegalArgumentException.
     */
    val actionToDialogOverviewFragment: Int = R.id.actionToDialogOverviewFragment
    val actionFilingPlausiFragmentToDialogOverviewFragment: Int = R.id.actionFilingPlausiFragmentToDialogOverviewFragment
    val actionFilingPlausiFragmentToDialogInputFragment: Int = R.id.actionFilingPlausiFragmentToDialogInputFragment
    val actionFilingPlausiFragmentToFilingPlausiSubFragment: Int = R.id.actionFilingPlausiFragmentToFilingPlausiSubFragment
    val actionFilingPlausiFragmentToFilingPreviewFragment: Int = R.id.actionFilingPlausiFragmentToFilingPreviewFragment
    val actionFilingPlausiFragmentToIdentificationOptionsFragment: Int = R.id.actionFilingPlausiFragmentToIdentificationOptionsFragment
    val actionToFilingPreviewFragment: Int = R.id.actionToFilingPreviewFragment
    val actionToDialogInputFragment: Int = R.id.actionToDialogInputFragment
    val actionToFilingPlausiFragment: Int = R.id.actionToFilingPlausiFragment
    val actionFilingPreviewFragmentSelf: Int = R.id.actionFilingPreviewFragmentSelf
    val actionFilingPreviewFragmentToDialogOverviewFragment: Int = R.id.actionFilingPreviewFragmentToDialogOverviewFragment
    val actionFilingPreviewFragmentToFilingPlausiFragment: Int = R.id.actionFilingPreviewFragmentToFilingPlausiFragment
    val actionFilingPreviewFragmentToFilingSuccessFragment: Int = R.id.actionFilingPreviewFragmentToFilingSuccessFragment
    val actionSupportingDocumentsFragment: Int = R.id.actionSupportingDocumentsFragment
    /**
     * Declared without a type; Int is inferred from the R field.
     */
    val action_filingPlausiSubFragment_to_dialogInputFragment = R.id.action_filingPlausiSubFragment_to_dialogInputFragment
    val DEFAULT_START_DESTINATION: Int = R.id.loginWelcomeFragment
    val checkboxCall: Int = R.id.checkboxCall
    val swv_title_view: Int = R.id.swv_title_view
    val swv_description_view: Int = R.id.swv_description_view
    val swv_badge_image_view: Int = R.id.swv_badge_image_view
    val swv_next_image_view: Int = R.id.swv_next_image_view
    val swv_subwin_container: Int = R.id.swv_subwin_container
    val swv_text_view_container: Int = R.id.swv_text_view_container
    val header: Int = R.id.header
    val closeButton: Int = R.id.closeButton
    val deleteContentButton: Int = R.id.deleteContentButton
    // The retrieval popups' form takes the place of their step (set-up or status), in the one container.
    val dialogInputContainer: Int = R.id.contentContainer
}
