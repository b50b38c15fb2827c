/*
 * Gathers the drawable resource ids for button backgrounds (disabled, primary, secondary), the
 * chevron icon and the two checkbox states.
 */
package designsystem

import de.priraria.steuerphone.R

/** The backgrounds and icons of the buttons. */
object DrawableIds {
    val buttonDisabledBackground: Int = R.drawable.button_disabled_background
    val buttonPrimaryBackground: Int = R.drawable.button_primary_background
    val buttonSecondaryBackground: Int = R.drawable.button_secondary_background
    val iconChevron: Int = R.drawable.ic_chevron
    val CHECKBOX_CHECKED: Int = R.drawable.ic_check_box_correct
    val CHECKBOX_UNCHECKED: Int = R.drawable.ic_check_box
}
