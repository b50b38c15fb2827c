/*
 * Dagger module that turns the Retrofit instance into a SteuerWebVastService_V_1_0 and wraps that
 * service in SteuerabrufRepository. It then passes the repository, together with a dispatcher, a
 * session handler, a state repository and secure preferences, to SteuerabrufViewModel. Dagger
 * resolves these providers from the service upward, so only Retrofit and the four shared
 * dependencies must come from a parent graph.
 */
package de.priraria.steuerphone2020.feature.steuerabruf.di

import dagger.Module
import dagger.Provides
import de.priraria.steuerphone2020.feature.steuerabruf.ISteuerabrufAnonymViewModel
import de.priraria.steuerphone2020.feature.steuerabruf.ISteuerabrufRepository
import de.priraria.steuerphone2020.feature.steuerabruf.ISteuerabrufViewModel
import de.priraria.steuerphone2020.feature.steuerabruf.repository.SteuerabrufRepository
import de.priraria.steuerphone2020.feature.steuerabruf.viewmodel.SteuerabrufAnonymViewModel
import de.priraria.steuerphone2020.feature.steuerabruf.viewmodel.SteuerabrufViewModel
import de.priraria.steuerphone2020.global.network.ISessionHandler
import de.priraria.steuerphone2020.global.network.endpoint.SteuerWebVastService_V_1_0
import de.priraria.steuerphone2020.global.network.util.IDispatcher
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository
import de.priraria.steuerphone2020.global.util.ISecureSharedPreferences
import retrofit2.Retrofit

@Module
class SteuerabrufModule {

    @Provides
    fun getSteuerabrufViewModel(
        dispatcher: IDispatcher,
        sessionHandler: ISessionHandler,
        taxDeclarationStateRepository: ITaxDeclarationStateRepository,
        steuerabrufRepository: ISteuerabrufRepository,
        secureSharedPreferences: ISecureSharedPreferences
    ): ISteuerabrufViewModel {
        return SteuerabrufViewModel(
            dispatcher,
            sessionHandler,
            taxDeclarationStateRepository,
            steuerabrufRepository,
            secureSharedPreferences
        )
    }

    /**
     * Repeats the binding from SteuerabrufAnonymModule, so a graph built from this module can also
     * supply ISteuerabrufAnonymViewModel.
     */
    @Provides
    fun getSteuerabrufAnonymViewModel(
        dispatcher: IDispatcher,
        sessionHandler: ISessionHandler,
        taxDeclarationStateRepository: ITaxDeclarationStateRepository
    ): ISteuerabrufAnonymViewModel {
        return SteuerabrufAnonymViewModel(
            dispatcher,
            sessionHandler,
            taxDeclarationStateRepository
        )
    }

    /**
     * The repository gets its service from the provider below rather than from the parent graph.
     */
    @Provides
    fun getSteuerabrufRepository(steuerWebVastService: SteuerWebVastService_V_1_0): ISteuerabrufRepository {
        return SteuerabrufRepository(steuerWebVastService)
    }

    /**
     * Retrofit generates the service implementation from the interface's annotations. No provider
     * here is scoped, so each injection creates a new service, repository and view model.
     */
    @Provides
    fun getSteuerWebVastService(retrofit: Retrofit): SteuerWebVastService_V_1_0 {
        return retrofit.create(SteuerWebVastService_V_1_0::class.java)
    }

}
