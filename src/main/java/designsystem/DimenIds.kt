package designsystem

import de.priraria.steuerphone.R

/** The heights of the buttons. */
object DimenIds {
    val buttonHeightDefault: Int = R.dimen.button_height_default
    val buttonHeightKeyboardOpened: Int = R.dimen.button_height_keyboard_opened
}
