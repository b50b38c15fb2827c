package navigation

import androidx.navigation.ActionOnlyNavDirections
import de.priraria.steuerphone.R

/** Destinations of the main graph that view models lead to by name. */
object NavigationRoutes {
    val Settings: NavigationTarget = NavigationTarget.Directions(ActionOnlyNavDirections(R.id.actionToSettings))
}
