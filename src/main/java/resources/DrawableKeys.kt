package resources

import de.priraria.steuerphone.R

/** The icons of the lists. */
object DrawableKeys {
    val deleteIcon: Int = R.drawable.ic_delete
}
