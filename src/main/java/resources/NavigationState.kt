package resources

import de.priraria.steuerphone.R

/** The badges of a page's editing state in the overview and the navigation: filled, error, generated, from the tax office. */
object NavigationState {
    val successDrawable: Int = R.drawable.ic_check_box_correct
    val errorDrawable: Int = R.drawable.ic_badge_error
    val generatedDrawable: Int = R.drawable.ic_badge_generated
    val vastDrawable: Int = R.drawable.ic_badge_vast
}
