/*
 * Supplies the identification options screen with the identity providers it should offer, and
 * navigates to the identification flow for the one the user picks. Provider flags come from the
 * remote feature config. Navigation goes through the navigationService inherited from
 * BaseViewModel.
 */
package de.priraria.feature.ident.viewModel

import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel
import qh.CoroutineDispatchers
import de.priraria.core.network.api.modules.identity.entities.IdentityProvider
import de.priraria.feature.base.BaseViewModel
import identification.IdentificationOptionsFragmentDirections
import identoptions.IdentificationOptions
import navigation.NavigationEvent
import remoteconfig.RemoteConfigRepository
import session.SessionHandler

@HiltViewModel
class IdentificationOptionsViewModel @Inject constructor(
    private val remoteConfigRepository: RemoteConfigRepository,
    dispatchers: CoroutineDispatchers,
    sessionHandler: SessionHandler,
) : BaseViewModel(dispatchers, sessionHandler) {

    fun getIdentificationOptions(): IdentificationOptions {
        // This is null when no feature config is loaded, so every flag below falls back to true.
        val ident = remoteConfigRepository.appFeatureConfig?.ident

        // Each provider stays enabled unless the remote config turns it off
        return IdentificationOptions(
            verimi = ident?.verimi ?: true,
            postIdent = ident?.postIdent ?: true,
            yes = ident?.yes ?: true,
        )
    }

    /**
     * The provider is passed as its toString() value, so the receiving destination must parse that
     * same form. Both origin flags are forwarded unchanged.
     */
    fun openIdentification(provider: IdentityProvider, comingFromCarousel: Boolean, comingFromSupportingDocuments: Boolean) {
        navigationService.navigate(
            NavigationEvent.Directions(
                IdentificationOptionsFragmentDirections.actionOpenIdentification(provider.toString(), comingFromCarousel, comingFromSupportingDocuments),
            ),
        )
    }
}
