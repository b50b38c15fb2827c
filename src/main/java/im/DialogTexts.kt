package im

import de.priraria.steuerphone.R

/** The texts of the receipt retrieval's question before it stops (BelegabrufPopup). */
object DialogTexts {
    val positiveText: Int = R.string.yes
    val negativeText: Int = R.string.no
    val confirmText: Int = R.string.receipt_retrieval_confirm
    val messageText: Int = R.string.receipt_retrieval_confirm_message
}
