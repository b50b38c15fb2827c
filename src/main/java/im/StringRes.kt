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
}
