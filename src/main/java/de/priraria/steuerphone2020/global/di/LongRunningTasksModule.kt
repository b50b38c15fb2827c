/*
 * Supplies the identification view model and its repository. Neither provider is scoped, so each
 * injection builds a new LongRunningTasksViewModel. That view model receives a newly built
 * IdentificationRepository along with the dispatcher, the session handler and the tax declaration
 * state repository.
 */
package de.priraria.steuerphone2020.global.di

import dagger.Module
import dagger.Provides
import de.priraria.steuerphone2020.feature.filing.identification.IIdentificationRepository
import de.priraria.steuerphone2020.global.network.ISessionHandler
import de.priraria.steuerphone2020.global.network.endpoint.IdentityService_V_1_0
import de.priraria.steuerphone2020.global.network.util.IDispatcher
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository
import de.priraria.steuerphone2020.global.repository.IdentificationRepository
import de.priraria.steuerphone2020.global.util.ICommonSharedPreferences
import de.priraria.steuerphone2020.global.util.ISecureSharedPreferences
import de.priraria.steuerphone2020.global.viewmodel.ILongRunningTaskIdentificationViewModel
import de.priraria.steuerphone2020.global.viewmodel.LongRunningTasksViewModel

@Module
class LongRunningTasksModule {

    /**
     * Bound to ILongRunningTaskIdentificationViewModel, so injection sites see only that
     * interface. The repository parameter resolves through getIdentificationRepository below.
     */
    @Provides
    fun getLongRunningTasksViewModel(
        repository: IIdentificationRepository,
        dispatcher: IDispatcher,
        sessionHandler: ISessionHandler,
        taxDeclarationStateRepository: ITaxDeclarationStateRepository
    ): ILongRunningTaskIdentificationViewModel {
        return LongRunningTasksViewModel(repository, dispatcher, sessionHandler, taxDeclarationStateRepository)
    }

    /**
     * Combines the identity endpoint with the secure and common preference wrappers, types that
     * BuhlModule binds as singletons.
     */
    @Provides
    fun getIdentificationRepository(
        identityService: IdentityService_V_1_0,
        secureSharedPreferences: ISecureSharedPreferences,
        commonSharedPreferences: ICommonSharedPreferences
    ): IIdentificationRepository {
        return IdentificationRepository(identityService, secureSharedPreferences, commonSharedPreferences)
    }
}
