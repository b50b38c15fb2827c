/*
 * Holds the identification screen's string resource ids as Int properties of one object, grouped
 * by prompt: most groups give a title and a message id, and some add button, retry or cancel
 * labels. Nothing here resolves text: a caller passes an id to a Context or Resources lookup,
 * which picks the current locale's string at that moment. The object keeps no state beyond these
 * fixed ids, so no order of access matters.
 */
package dk

import de.priraria.steuerphone.R

/** The texts of the identification screen. */
object IdentificationStrings {
    /**
     * The access-denied group gives a message, both button labels and a title, each as its own
     * resource id.
     */
    val accessDeniedMessage: Int = R.string.ident_access_denied_message
    val accessDeniedNegative: Int = R.string.ident_access_denied_negative
    val accessDeniedPositive: Int = R.string.ident_access_denied_positive
    val accessDeniedTitle: Int = R.string.ident_access_denied_title
    val caseIdClipboardLabel: Int = R.string.ident_case_id_clipboard_label
    /**
     * The case list has two title and message pairs, one for a hint and one for info.
     */
    val caseListHintMessage: Int = R.string.ident_case_list_hint_message
    val caseListHintTitle: Int = R.string.ident_case_list_hint_title
    val caseListInfoMessage: Int = R.string.ident_case_list_info_message
    val caseListInfoTitle: Int = R.string.ident_case_list_info_title
    /**
     * The data-insufficient group, like the unsupported-bank one, carries a single button id
     * beside its title and message.
     */
    val dataInsufficientButton: Int = R.string.ident_data_insufficient_button
    val dataInsufficientMessage: Int = R.string.ident_data_insufficient_message
    val dataInsufficientTitle: Int = R.string.ident_data_insufficient_title
    val identificationErrorMessage: Int = R.string.ident_identification_error_message
    val identificationErrorTitle: Int = R.string.ident_identification_error_title
    val identificationTitle: Int = R.string.ident_identification_title
    /**
     * Only one postIdent title id exists here, postIdentErrorTitle, against twelve postIdent
     * message ids.
     */
    val postIdentCancelledMessage: Int = R.string.ident_post_ident_cancelled_message
    val postIdentCaseDoneMessage: Int = R.string.ident_post_ident_case_done_message
    val postIdentCaseInvalidMessage: Int = R.string.ident_post_ident_case_invalid_message
    val postIdentCaseNotFoundMessage: Int = R.string.ident_post_ident_case_not_found_message
    val postIdentErrorTitle: Int = R.string.ident_post_ident_error_title
    val postIdentMethodNotAvailableMessage: Int = R.string.ident_post_ident_method_not_available_message
    val postIdentOfflineMessage: Int = R.string.ident_post_ident_offline_message
    val postIdentOsVersionMessage: Int = R.string.ident_post_ident_os_version_message
    val postIdentRootDetectedMessage: Int = R.string.ident_post_ident_root_detected_message
    val postIdentSdkUpdateMessage: Int = R.string.ident_post_ident_sdk_update_message
    val postIdentSslPinningMessage: Int = R.string.ident_post_ident_ssl_pinning_message
    val postIdentTechnicalErrorMessage: Int = R.string.ident_post_ident_technical_error_message
    val postIdentWrongApiKeyMessage: Int = R.string.ident_post_ident_wrong_api_key_message
    val reviewPendingMessage: Int = R.string.ident_review_pending_message
    val reviewPendingTitle: Int = R.string.ident_review_pending_title
    /**
     * The start labels come first, then matching cancel, error and retry sets for Verimi and Yes.
     */
    val startPostIdentLabel: Int = R.string.ident_start_post_ident_label
    val startVerimiLabel: Int = R.string.ident_start_verimi_label
    val startYesLabel: Int = R.string.ident_start_yes_label
    val unsupportedBankButton: Int = R.string.ident_unsupported_bank_button
    val unsupportedBankMessage: Int = R.string.ident_unsupported_bank_message
    val unsupportedBankTitle: Int = R.string.ident_unsupported_bank_title
    val verimiCancelLabel: Int = R.string.ident_verimi_cancel_label
    val verimiErrorMessage: Int = R.string.ident_verimi_error_message
    val verimiErrorTitle: Int = R.string.ident_verimi_error_title
    val verimiRetryLabel: Int = R.string.ident_verimi_retry_label
    val yesCancelLabel: Int = R.string.ident_yes_cancel_label
    val yesErrorMessage: Int = R.string.ident_yes_error_message
    val yesErrorTitle: Int = R.string.ident_yes_error_title
    val yesRetryLabel: Int = R.string.ident_yes_retry_label
    /**
     * The done group gives a title, a message and a button id.
     */
    val doneTitle: Int = R.string.ident_done_title
    val doneMessage: Int = R.string.ident_done_message
    val doneButton: Int = R.string.ident_done_button
    /**
     * Step labels and the case id end the list, and like every property here they are plain Ints
     * that cannot be told apart by type.
     */
    val stepPostIdent: Int = R.string.ident_step_post_ident
    val stepWeb: Int = R.string.ident_step_web
    val caseId: Int = R.string.ident_case_id
}
