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
}
