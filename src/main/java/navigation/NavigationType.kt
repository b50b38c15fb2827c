package navigation

import androidx.navigation.NavDirections
import java.io.Serializable

/** A navigation handed back as a fragment result (the help popup's link into another form page). */
sealed class NavigationType : Serializable {
    class Directions(val directions: NavDirections) : NavigationType()
}
