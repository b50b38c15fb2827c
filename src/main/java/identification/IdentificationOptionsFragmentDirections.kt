/*
 * Builds the navigation action from the identification options screen to the chosen provider's
 * identification. The companion's factory wraps the provider and the two origin flags in a private
 * NavDirections, whose bundle the nav controller passes to the destination.
 */
package identification

import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import de.priraria.steuerphone.R

/** The actions of the identification options screen: to the chosen provider's identification. */
class IdentificationOptionsFragmentDirections private constructor() {

    private data class ActionOpenIdentification(
        val provider: String,
        val comingFromCarousel: Boolean,
        val comingFromSupportingDocuments: Boolean,
    ) : NavDirections {
        override val actionId: Int = R.id.actionOpenIdentification
        /**
         * A new bundle is built on every read, and its keys must match the destination's argument
         * names.
         */
        override val arguments
            get() = bundleOf(
                "provider" to provider,
                "comingFromCarousel" to comingFromCarousel,
                "comingFromSupportingDocuments" to comingFromSupportingDocuments,
            )
    }

    companion object {
        fun actionOpenIdentification(
            provider: String,
            comingFromCarousel: Boolean,
            comingFromSupportingDocuments: Boolean,
        ): NavDirections = ActionOpenIdentification(provider, comingFromCarousel, comingFromSupportingDocuments)
    }
}
