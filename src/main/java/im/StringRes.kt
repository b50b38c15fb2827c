package im

import de.priraria.steuerphone.R

/** The string resources of the form dialogs' controls. */
object StringRes {
    val MIN_VALUE: Int = R.string.edit_control_value_too_small
    val MAX_VALUE: Int = R.string.edit_control_value_too_big
    val MAX_LENGTH: Int = R.string.edit_control_input_is_too_long
    val errorMaxLength: Int = R.string.edit_control_input_is_too_long
    val errorFormatWithExample: Int = R.string.string_edit_control_input_illegal
    val errorInvalidFormat: Int = R.string.string_edit_control_input_has_illegal_chars
    val CONFIRM: Int = R.string.confirm
    val FAB_TOOLTIP_TEXT: Int = R.string.fab_tooltip_text
    val FAB_TOOLTIP_TITLE: Int = R.string.fab_tooltip_title
    val copyTableRow: Int = R.string.copy_table_row
    val formularPreviewForPerson: Int = R.string.formular_preview_for_person
    val formularPreviewTitle: Int = R.string.formular_preview_title
    val recruitCustomersAsk: Int = R.string.recruit_customers_ask
    val recruitCustomersButton: Int = R.string.recruit_customers_button
    val recruitCustomersDescription: Int = R.string.recruit_customers_description
    val recruitCustomersShareLink: Int = R.string.recruit_customers_share_link
    val recruitCustomersShareText: Int = R.string.recruit_customers_share_text
    val recruitCustomersTitle: Int = R.string.recruit_customers_title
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
    val loginPopupTitle: Int = R.string.login_popup_title
    val loginPopupMessage: Int = R.string.login_popup_message
    val confirmationTitle: Int = R.string.confirmation_title
    val confirmationMessage: Int = R.string.confirmation_message
    val filing_preview_title_active = R.string.filing_preview_title_active
    val filing_preview_title_with_name = R.string.filing_preview_title_with_name
    val filing_preview_title = R.string.filing_preview_title
    val steuerabruf_status_headline_1_open: Int = R.string.steuerabruf_status_headline_1_open
    val steuerabruf_status_subheadline_1_open: Int = R.string.steuerabruf_status_subheadline_1_open
    val steuerabruf_status_headline_1_allowed: Int = R.string.steuerabruf_status_headline_1_allowed
    val steuerabruf_status_subheadline_1_allowed: Int = R.string.steuerabruf_status_subheadline_1_allowed
    val steuerabruf_status_headline_1_asked: Int = R.string.steuerabruf_status_headline_1_asked
    val steuerabruf_status_subheadline_1_asked: Int = R.string.steuerabruf_status_subheadline_1_asked
    val steuerabruf_status_subheadline_2_asked: Int = R.string.steuerabruf_status_subheadline_2_asked
    val steuerabruf_status_subheadline_2_open: Int = R.string.steuerabruf_status_subheadline_2_open
    val steuerabruf_status_headline_mixed: Int = R.string.steuerabruf_status_headline_mixed
}
