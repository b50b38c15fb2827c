/*
 * Provides the identification options screen with its view model and a repository.
 * getIdentificationRepository builds IdentificationRepository from the identity service and both
 * preference stores. Dagger feeds that result into getViewModel, which adds the dispatcher,
 * session handler and tax declaration state repository to create IdentificationOptionsViewModel.
 * Unlike IdentificationModule, this module involves no IdentityProvider or server settings.
 */
package de.priraria.steuerphone2020.feature.filing.identification.di

import dagger.Module
import dagger.Provides

import de.priraria.steuerphone2020.feature.filing.identification.IIdentificationOptionsViewModel
import de.priraria.steuerphone2020.feature.filing.identification.IIdentificationRepository
import de.priraria.steuerphone2020.feature.filing.identification.view_model.IdentificationOptionsViewModel
import de.priraria.steuerphone2020.global.network.ISessionHandler
import de.priraria.steuerphone2020.global.network.endpoint.IdentityService_V_1_0
import de.priraria.steuerphone2020.global.network.util.IDispatcher
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository
import de.priraria.steuerphone2020.global.repository.IdentificationRepository
import de.priraria.steuerphone2020.global.util.ICommonSharedPreferences
import de.priraria.steuerphone2020.global.util.ISecureSharedPreferences

/**
 * This module creates instances of
 * - [IIdentificationOptionsViewModel]
 * - [IIdentificationRepository]
 */
@Module
class IdentificationOptionsModule {

    /**
     * Unscoped, so every request for IIdentificationOptionsViewModel yields a new instance. The
     * arguments are passed by name, so their order in the call does not matter.
     */
    @Provides
    fun getViewModel(repository: IIdentificationRepository,
                     dispatcher: IDispatcher,
                     sessionHandler: ISessionHandler,
                     taxDeclarationStateRepository: ITaxDeclarationStateRepository
    ): IIdentificationOptionsViewModel {
        return IdentificationOptionsViewModel(
                taxDeclarationStateRepository = taxDeclarationStateRepository,
                identificationRepository = repository,
                dispatcher = dispatcher,
                sessionHandler = sessionHandler
        )
    }

    /**
     * Builds the repository exactly as IdentificationModule does. Keeping the two modules in
     * separate subcomponents avoids a duplicate binding for IIdentificationRepository.
     */
    @Provides
    fun getIdentificationRepository(identityService: IdentityService_V_1_0,
                                    secureSharedPreferences: ISecureSharedPreferences,
                                    commonSharedPreferences: ICommonSharedPreferences): IIdentificationRepository {
        return IdentificationRepository(
                identityService = identityService,
                secureSharedPreferences = secureSharedPreferences,
                commonSharedPreferences = commonSharedPreferences)
    }

}
