package resources

import de.priraria.steuerphone.R

/** The badges of a topic's editing state on the overview. */
object NavigationState {
    val successDrawable: Int = R.drawable.ic_check_box_correct
    val errorDrawable: Int = R.drawable.ic_badge_error
    val generatedDrawable: Int = R.drawable.ic_badge_generated
    val vastDrawable: Int = R.drawable.ic_badge_hint
}
