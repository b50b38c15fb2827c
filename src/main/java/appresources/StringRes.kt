package appresources

import de.priraria.steuerphone.R

/** The strings of the login popups. */
object StringRes {
    val loginPopupTitle: Int = R.string.login_popup_title
    val loginPopupMessage: Int = R.string.login_popup_message
    val confirmationTitle: Int = R.string.confirmation_title
    val confirmationMessage: Int = R.string.confirmation_message
}
