package base

import android.os.Bundle
import androidx.navigation.NavArgs

/** The category chooser's arguments (as Safe Args makes them): the document and the main category it starts under. */
data class NavigationRoutes(val type: String, val categoryId: Int?) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = NavigationRoutes(
            bundle.getString("type").orEmpty(),
            bundle.getInt("categoryId", -1).takeIf { it >= 0 },
        )
    }
}
