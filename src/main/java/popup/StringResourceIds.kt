package popup

import de.priraria.steuerphone.R

/** The buttons of the popups. */
object StringResourceIds {
    val okButton: Int = R.string.ok_button
    val cancelButton: Int = R.string.cancel_button
}
