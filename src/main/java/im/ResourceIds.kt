package im

import de.priraria.steuerphone.R

/** The view ids of the form dialogs' popups and next button. */
object ResourceIds {
    val checkbox: Int = R.id.checkbox
    val checkboxContainer: Int = R.id.checkbox_container
    val checkboxLabel: Int = R.id.checkbox_label
    val formularPreviewCloseButton: Int = R.id.formular_preview_close_button
    val formularPreviewPartnerButton: Int = R.id.formular_preview_partner_button
    val formularPreviewSteuerpflichtigerButton: Int = R.id.formular_preview_steuerpflichtiger_button
    val formularPreviewTitleText: Int = R.id.formular_preview_title_text
    val nextButton: Int = R.id.next_button
    val popupContent: Int = R.id.popup_content
    val radioButtonDeleteVastData: Int = R.id.radio_button_delete_vast_data
    val radioButtonResetVastDataBackToFinanzAmt: Int = R.id.radio_button_reset_vast_data_back_to_finanz_amt
    val radioGroupDeleteVastData: Int = R.id.radio_group_delete_vast_data
}
