/*
 * Supplies the identification screen's view model and repository to Dagger. The module is built
 * with an IdentityProvider that may be null. Because Dagger cannot construct a module that takes
 * constructor arguments, whoever creates IdentificationComponent must hand in an instance.
 * getIdentificationRepository builds IdentificationRepository on the identity service and both
 * preference stores. getViewModel receives that repository as its IIdentificationRepository
 * parameter and combines it with server settings, common preferences, the stored provider and the
 * BaseViewModel dependencies.
 */
package de.priraria.steuerphone2020.feature.filing.identification.di

import dagger.Module
import dagger.Provides

import de.priraria.steuerphone2020.feature.filing.identification.IIdentificationRepository
import de.priraria.steuerphone2020.feature.filing.identification.IIdentificationViewModel
import de.priraria.steuerphone2020.feature.filing.identification.view_model.IdentificationViewModel
import de.priraria.steuerphone2020.global.network.ISessionHandler
import de.priraria.steuerphone2020.global.network.endpoint.IdentityService_V_1_0
import de.priraria.steuerphone2020.global.network.util.IDispatcher
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository
import de.priraria.steuerphone2020.global.repository.IdentificationRepository
import de.priraria.steuerphone2020.global.repository.IdentityProvider
import de.priraria.steuerphone2020.global.server_settings.IServerSettings
import de.priraria.steuerphone2020.global.util.ICommonSharedPreferences
import de.priraria.steuerphone2020.global.util.ISecureSharedPreferences

/**
 * This module creates instances of
 * - [IIdentificationViewModel]
 * - [IIdentificationRepository]
 */
@Module
class IdentificationModule(private val identityProvider: IdentityProvider?) {

    /**
     * This provider is unscoped, so each injection request creates a new IdentificationViewModel.
     * identityProvider comes from the module field rather than from the graph.
     */
    @Provides
    fun getViewModel(
        repository: IIdentificationRepository,
        serverSettings: IServerSettings,
        commonSharedPreferences: ICommonSharedPreferences,
        dispatcher: IDispatcher,
        sessionHandler: ISessionHandler,
        taxDeclarationStateRepository: ITaxDeclarationStateRepository
    ): IIdentificationViewModel {
        return IdentificationViewModel(
            identificationRepository = repository,
            serverSettings = serverSettings,
            identityProvider = identityProvider,
            commonSharedPreferences = commonSharedPreferences,
            dispatcher = dispatcher,
            sessionHandler = sessionHandler,
            taxDeclarationStateRepository = taxDeclarationStateRepository

        )
    }

    /**
     * Also unscoped, so each request builds a fresh IdentificationRepository. The same binding
     * exists in IdentificationOptionsModule, so installing both modules in one component would
     * cause a duplicate-binding error.
     */
    @Provides
    fun getIdentificationRepository(
        identityService: IdentityService_V_1_0,
        secureSharedPreferences: ISecureSharedPreferences,
        commonSharedPreferences: ICommonSharedPreferences,
    ): IIdentificationRepository {
        return IdentificationRepository(
            identityService = identityService,
            secureSharedPreferences = secureSharedPreferences,
            commonSharedPreferences = commonSharedPreferences,
        )
    }

}
