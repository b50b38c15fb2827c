package resources

import de.priraria.steuerphone.R

/** The string resources of the popups, the filing screens and the form dialogs. */
object StringRes {
    val closeDialogTitle: Int = R.string.close_dialog_title
    val closeDialogMessage: Int = R.string.close_dialog_message
    val closeDialogButton: Int = R.string.close_dialog_button
    val confirmInputTitle: Int = R.string.confirm_input_title
    val confirmInputMessage: Int = R.string.confirm_input_message
    val confirmInputNegativeButton: Int = R.string.confirm_input_negative_button
    val confirmInputPositiveButton: Int = R.string.confirm_input_positive_button
    val filing_plausi_sub_done: Int = R.string.filing_plausi_sub_done
    val supportingDocumentsDone: Int = R.string.supporting_documents_done
    val filing_plausi_title_error: Int = R.string.filing_plausi_title_error
    val filing_plausi_title_warning: Int = R.string.filing_plausi_title_warning
    val filing_plausi_title_ignored: Int = R.string.filing_plausi_title_ignored
    val filing_plausi_title_generated: Int = R.string.filing_plausi_title_generated
    val filing_plausi_title_hint: Int = R.string.filing_plausi_title_hint
    val ast_code_popup_error_default: Int = R.string.ast_code_popup_error_default
    val ast_code_no_code_yet_title: Int = R.string.ast_code_no_code_yet_title
    val ast_code_no_code_yet_message: Int = R.string.ast_code_no_code_yet_message
    val ast_code_popup_error_empty: Int = R.string.ast_code_popup_error_empty
    val ast_code_popup_error_incomplete: Int = R.string.ast_code_popup_error_incomplete
    val ast_code_popup_explanation: Int = R.string.ast_code_popup_explanation
    val errorWithReference: Int = R.string.error_with_reference
    val filing_plausi_loading: Int = R.string.filing_plausi_loading
}
