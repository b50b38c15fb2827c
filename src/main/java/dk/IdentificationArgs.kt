package dk

import android.os.Bundle
import androidx.navigation.NavArgs

/** The identification screen's arguments: the provider (as JSON) and whether it opened from the carousel (expanded). */
data class IdentificationArgs(val provider: String, val isExpanded: Boolean = false) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): IdentificationArgs =
            IdentificationArgs(bundle.getString("provider").orEmpty(), bundle.getBoolean("comingFromCarousel"))
    }
}
