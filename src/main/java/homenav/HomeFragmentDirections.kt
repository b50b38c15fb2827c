package homenav

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import de.priraria.steuerphone.R

/** The ways out of the home screen. */
object HomeFragmentDirections {
    /** To the choice of the tax year of a new declaration. */
    fun actionToNewEntry(): NavDirections = ActionOnlyNavDirections(R.id.actionToNewEntry)
}
