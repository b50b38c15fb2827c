/*
 * Holds R.string ids for the message dialogs' titles, result messages and button text, each
 * needing getString to become text. MESSAGE_TITLE and messageDialogTitle are separate ids.
 */
package resources

import de.priraria.steuerphone.R

/** The strings of the message dialogs. */
object StringResources {
    val MESSAGE_TITLE: Int = R.string.message_title
    val positiveResultTitle: Int = R.string.positive_result_title
    val positiveResultMessage: Int = R.string.positive_result_message
    val negativeResultTitle: Int = R.string.negative_result_title
    val negativeResultMessage: Int = R.string.negative_result_message
    val dialogButtonText: Int = R.string.dialog_button_text
    val messageDialogTitle: Int = R.string.message_dialog_title
}
