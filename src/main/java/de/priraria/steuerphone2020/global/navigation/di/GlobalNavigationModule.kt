/*
 * Dagger module that builds the global navigation view model and the repository and network
 * service it and related code depend on. None of the providers carries a scope annotation, so each
 * injection builds a new instance. The graph binds the interface-typed return values, so consumers
 * must request the interfaces.
 */
package de.priraria.steuerphone2020.global.navigation.di

import dagger.Module
import dagger.Provides

import de.priraria.steuerphone2020.global.BaseApplication
import de.priraria.steuerphone2020.global.navigation.GlobalNavigationViewModel
import de.priraria.steuerphone2020.global.navigation.IGlobalNavigationViewModel
import de.priraria.steuerphone2020.global.navigation.model.GlobalNavigationRepository
import de.priraria.steuerphone2020.global.navigation.model.IGlobalNavigationRepository
import de.priraria.steuerphone2020.global.network.ISessionHandler
import de.priraria.steuerphone2020.global.network.endpoint.SessionDataService_V_1_0
import de.priraria.steuerphone2020.global.network.endpoint.SteuerWebVastService_V_1_0
import de.priraria.steuerphone2020.global.network.util.IDispatcher
import de.priraria.steuerphone2020.global.repository.ISteuerBoxBankingRepository
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository
import de.priraria.steuerphone2020.global.repository.SteuerBoxBankingRepository
import de.priraria.steuerphone2020.global.util.IBuhlBiometricManager
import de.priraria.steuerphone2020.global.util.ICommonSharedPreferences
import de.priraria.steuerphone2020.global.util.ISecureSharedPreferences

import retrofit2.Retrofit

@Module
class GlobalNavigationModule(private val application: BaseApplication) {
    /**
     * Hands the five injected dependencies to GlobalNavigationViewModel in constructor order; the
     * graph must also bind IGlobalNavigationRepository, which getDialogRepository supplies.
     */
    @Provides
    fun getGlobalNavigationViewModel(
        navigationRepository: IGlobalNavigationRepository,
        steuerBoxBankingRepository: ISteuerBoxBankingRepository,
        taxDeclarationStateRepository: ITaxDeclarationStateRepository,
        dispatcher: IDispatcher,
        sessionHandler: ISessionHandler
    ): IGlobalNavigationViewModel =
        GlobalNavigationViewModel(
            navigationRepository,
            steuerBoxBankingRepository,
            taxDeclarationStateRepository,
            dispatcher,
            sessionHandler
        )

    /**
     * Binds IGlobalNavigationRepository to GlobalNavigationRepository; the tax declaration state
     * repository passed here supplies the server year for tax value requests.
     */
    @Provides
    fun getDialogRepository(
        sessionDataService: SessionDataService_V_1_0,
        secureSharedPreferences: ISecureSharedPreferences,
        biometricManager: IBuhlBiometricManager,
        taxDeclarationStateRepository: ITaxDeclarationStateRepository
    ): IGlobalNavigationRepository =
        GlobalNavigationRepository(sessionDataService, secureSharedPreferences, biometricManager, taxDeclarationStateRepository)

    @Provides
    fun getSteuerWebVastService(retrofit: Retrofit): SteuerWebVastService_V_1_0 {
        // Retrofit generates the service implementation from the interface's annotations, using
        // whatever base URL and converters the injected Retrofit carries.
        return retrofit.create(SteuerWebVastService_V_1_0::class.java)
    }

    @Provides
    fun getSteuerBoxBankingRepository(
        commonSharedPreferences: ICommonSharedPreferences
    ): ISteuerBoxBankingRepository {
        // Backs the banking repository with the common shared preferences rather than the secure
        // ones.
        return SteuerBoxBankingRepository(commonSharedPreferences)
    }
}
