package uikit

import de.priraria.steuerphone.R

/** The texts of the form dialogs' navigation buttons. */
object UiStrings {
    val error: Int = R.string.error
    val next: Int = R.string.next
    val nextDialog: Int = R.string.next_dialog
    val proceed: Int = R.string.proceed
}
