package drawables

import de.priraria.steuerphone.R

/** The backgrounds of the filing preview's check boxes. */
object Drawables {
    val checkbox_container_checked = R.drawable.checkbox_container_checked
    val checkbox_container_unchecked = R.drawable.checkbox_container_unchecked
}
