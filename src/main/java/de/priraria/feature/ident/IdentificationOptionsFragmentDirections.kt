package de.priraria.feature.ident

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import de.priraria.steuerphone.R

/** From the identification choice to the identification with the chosen provider. */
object IdentificationOptionsFragmentDirections {

    private data class OpenIdentification(
        val provider: String,
        val comingFromCarousel: Boolean,
        val comingFromSupportingDocuments: Boolean,
    ) : NavDirections {
        override val actionId: Int get() = R.id.actionOpenIdentification
        override val arguments: Bundle
            get() = bundleOf(
                "provider" to provider,
                "comingFromCarousel" to comingFromCarousel,
                "comingFromSupportingDocuments" to comingFromSupportingDocuments,
            )
    }

    fun actionOpenIdentification(provider: String, comingFromCarousel: Boolean, comingFromSupportingDocuments: Boolean): NavDirections =
        OpenIdentification(provider, comingFromCarousel, comingFromSupportingDocuments)
}
