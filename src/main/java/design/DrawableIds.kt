package design

import de.priraria.steuerphone.R

/** The check box backgrounds. */
object DrawableIds {
    val CHECKBOX_CHECKED: Int = R.drawable.ic_check_box_correct
    val CHECKBOX_UNCHECKED: Int = R.drawable.ic_check_box
}
