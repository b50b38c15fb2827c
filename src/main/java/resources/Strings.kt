/*
 * Gathers R.string ids for the document filters and for many dialogs: upload progress and failure,
 * delete, copy row, list/table mode switch, and login and purchase prompts, plus common button
 * labels. Each field is an Int id. A context's getString turns it into text and also formats
 * arguments where a string has placeholders.
 */
package resources

import de.priraria.steuerphone.R

/** The labels of the document filters. */
object Strings {
    /**
     * These are the filter labels: all years, yes and no, all filters, and the group names
     * taxYears, categories, tags and booleans.
     */
    val allTaxYears: Int = R.string.all_tax_years
    val yes: Int = R.string.yes
    val no: Int = R.string.no
    val allFilters: Int = R.string.all_filters
    val taxYears: Int = R.string.tax_years
    val categories: Int = R.string.categories
    val tags: Int = R.string.tags
    val booleans: Int = R.string.booleans
    val abrufInfoLink: Int = R.string.abruf_info_link
    val abrufInfoText: Int = R.string.abruf_info_text
    val abrufInfoTitle: Int = R.string.abruf_info_title
    val accept: Int = R.string.accept
    val astActivatedText: Int = R.string.ast_activated_text
    val astActivatedTitle: Int = R.string.ast_activated_title
    /**
     * This is a general cancel label. Dialogs below also carry their own cancel ids, such as
     * deleteDialogCancel and uploadFailedCancel, which may hold different text.
     */
    val cancel: Int = R.string.cancel
    val cancelUploadText: Int = R.string.cancel_upload_text
    val cancelUploadTitle: Int = R.string.cancel_upload_title
    val close: Int = R.string.close
    val continueUpload: Int = R.string.continue_upload
    /**
     * Prompt dialogs here come as a set of title, text, confirm and cancel ids. Delete, login and
     * purchase below follow the same pattern.
     */
    val copyRowCancel: Int = R.string.copy_row_cancel
    val copyRowConfirm: Int = R.string.copy_row_confirm
    val copyRowText: Int = R.string.copy_row_text
    val copyRowTitle: Int = R.string.copy_row_title
    val decline: Int = R.string.decline
    val deleteDialogCancel: Int = R.string.delete_dialog_cancel
    val deleteDialogConfirm: Int = R.string.delete_dialog_confirm
    val deleteDialogText: Int = R.string.delete_dialog_text
    val deleteDialogTitle: Int = R.string.delete_dialog_title
    val done: Int = R.string.done
    val errorTitle: Int = R.string.error_title
    val finish: Int = R.string.finish
    val formViewLoginCancel: Int = R.string.form_view_login_cancel
    val formViewLoginConfirm: Int = R.string.form_view_login_confirm
    val formViewLoginText: Int = R.string.form_view_login_text
    val formViewLoginTitle: Int = R.string.form_view_login_title
    val formViewPurchaseCancel: Int = R.string.form_view_purchase_cancel
    val formViewPurchaseConfirm: Int = R.string.form_view_purchase_confirm
    val formViewPurchaseText: Int = R.string.form_view_purchase_text
    val formViewPurchaseTitle: Int = R.string.form_view_purchase_title
    val moreOptionsDescription: Int = R.string.more_options_description
    val moreOptionsTooltip: Int = R.string.more_options_tooltip
    val ok: Int = R.string.ok
    /**
     * One cancel id and one confirm id serve both mode switches. List mode and table mode each
     * have their own title and text.
     */
    val switchModeCancel: Int = R.string.switch_mode_cancel
    val switchModeConfirm: Int = R.string.switch_mode_confirm
    val switchToListModeText: Int = R.string.switch_to_list_mode_text
    val switchToListModeTitle: Int = R.string.switch_to_list_mode_title
    val switchToTableModeText: Int = R.string.switch_to_table_mode_text
    val switchToTableModeTitle: Int = R.string.switch_to_table_mode_title
    val uploadFailedCancel: Int = R.string.upload_failed_cancel
    val uploadFailedRetry: Int = R.string.upload_failed_retry
    val uploadFailedText: Int = R.string.upload_failed_text
    val uploadFailedTitle: Int = R.string.upload_failed_title
    /**
     * Four stage labels and a hint for the upload progress.
     */
    val uploadProgressAnalyzing: Int = R.string.upload_progress_analyzing
    val uploadProgressFinishing: Int = R.string.upload_progress_finishing
    val uploadProgressHint: Int = R.string.upload_progress_hint
    val uploadProgressStarted: Int = R.string.upload_progress_started
    val uploadProgressTransferring: Int = R.string.upload_progress_transferring
    val uploadTooltipText: Int = R.string.upload_tooltip_text
    val uploadTooltipTitle: Int = R.string.upload_tooltip_title
    val uploadWarningText: Int = R.string.upload_warning_text
    val uploadWarningTitle: Int = R.string.upload_warning_title
    val vastDeleteTitle: Int = R.string.vast_delete_title
    /**
     * formView is a single id, apart from the login and purchase sets that share its prefix.
     */
    val formView: Int = R.string.form_view
}
