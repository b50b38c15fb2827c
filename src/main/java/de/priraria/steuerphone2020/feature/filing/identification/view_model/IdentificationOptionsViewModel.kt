/*
 * Sends the identification options screen on to the identification screen, using one of two
 * providers. Both methods build the same navigation action and pass the provider as its string
 * argument, taken from the `IdentityProvider` `toString` value. They differ only in that value,
 * POSTIDENT or YES. The action is posted to `navigationSafeArgsLiveData`, which is inherited from
 * `BaseViewModel`.
 */
package de.priraria.steuerphone2020.feature.filing.identification.view_model

import androidx.navigation.NavDirections

import de.priraria.steuerphone2020.feature.filing.identification.IIdentificationOptionsViewModel
import de.priraria.steuerphone2020.feature.filing.identification.IIdentificationRepository
import de.priraria.steuerphone2020.feature.filing.identification.view.IdentificationOptionsFragmentDirections
import de.priraria.steuerphone2020.global.network.ISessionHandler
import de.priraria.steuerphone2020.global.network.util.IDispatcher
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository
import de.priraria.steuerphone2020.global.repository.IdentityProvider
import de.priraria.steuerphone2020.global.viewmodel.BaseViewModel

class IdentificationOptionsViewModel(
    private val taxDeclarationStateRepository: ITaxDeclarationStateRepository,
    private val identificationRepository: IIdentificationRepository,
    dispatcher: IDispatcher,
    sessionHandler: ISessionHandler
) : BaseViewModel(dispatcher, sessionHandler, taxDeclarationStateRepository), IIdentificationOptionsViewModel {

    override fun goToPostIdentIdentification() {
        val action: NavDirections =
            IdentificationOptionsFragmentDirections.actionIdentificationOptionsFragmentToIdentificationFragment(
                IdentityProvider.POSTIDENT.toString()
            )
        // `postValue` hands the action to the main thread, so this may be called from any thread;
        // if several actions are posted before it runs, only the last is delivered.
        navigationSafeArgsLiveData.postValue(action)
    }

    override fun goToYesIdentification() {
        val action: NavDirections =
            IdentificationOptionsFragmentDirections.actionIdentificationOptionsFragmentToIdentificationFragment(
                IdentityProvider.YES.toString()
            )
        // Same as the Post-Ident action, except the provider argument is YES.
        navigationSafeArgsLiveData.postValue(action)
    }

}
