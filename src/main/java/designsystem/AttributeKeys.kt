package designsystem

import de.priraria.steuerphone.R

/** The colours of the buttons. */
object AttributeKeys {
    val secondaryButtonTextColor: Int = R.color.secondary_button_text
    val primaryButtonTextColor: Int = R.color.primary_button_text
}
