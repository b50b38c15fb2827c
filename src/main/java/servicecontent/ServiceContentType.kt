package servicecontent

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import de.priraria.steuerphone.R
import javax.inject.Inject
import navigation.NavigationEvent

/** The service pages the app shows in a web dialog. */
enum class ServiceContentType {
    TermsOfUse,
    PrivacyPolicy,
    Contact,
    Support,
    ProgramScope,
    NPS,
}

/**
 * Builds the navigation to the service-content dialog of a page: the nav graphs' global action
 * `action_global_serviceContent` with the page as argument `type`.
 */
class ServiceContentNavigationFactory @Inject constructor() {

    fun create(type: ServiceContentType): NavigationEvent = NavigationEvent.Dialog(ServiceContentDirections(type))

    private data class ServiceContentDirections(val type: ServiceContentType) : NavDirections {
        override val actionId: Int get() = R.id.action_global_serviceContent
        override val arguments: Bundle get() = bundleOf("type" to type)
    }
}
