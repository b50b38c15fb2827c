/*
 * Dagger module that wires the Belegabruf feature: it binds the repository interface to a
 * BelegabrufRepository over the VaSt service, and the view-model interface to a
 * BelegabrufViewModel. The view-model provider takes the repository binding from this module. The
 * service, dispatcher, session handler and state repository must come from the parent component.
 */
package de.priraria.steuerphone2020.feature.belegabruf.di

import dagger.Module
import dagger.Provides
import de.priraria.steuerphone2020.feature.belegabruf.IBelegabrufRepository
import de.priraria.steuerphone2020.feature.belegabruf.IBelegabrufViewModel
import de.priraria.steuerphone2020.feature.belegabruf.repository.BelegabrufRepository
import de.priraria.steuerphone2020.feature.belegabruf.viewmodel.BelegabrufViewModel
import de.priraria.steuerphone2020.global.network.ISessionHandler
import de.priraria.steuerphone2020.global.network.endpoint.VastService_V_1_0
import de.priraria.steuerphone2020.global.network.util.IDispatcher
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository

@Module
class BelegabrufModule {

    /**
     * This provider has no scope annotation, so Dagger builds a new repository for each request.
     */
    @Provides
    fun getBelegabrufRepository(
        vastService: VastService_V_1_0
    ): IBelegabrufRepository {
        return BelegabrufRepository(vastService = vastService)
    }

    /**
     * This provider is also unscoped, so every injection gets a new view-model instance.
     */
    @Provides
    fun getBelegabrufViewModel(
        belegabrufRepository: IBelegabrufRepository,
        dispatcher: IDispatcher,
        sessionHandler: ISessionHandler,
        taxDeclarationStateRepository: ITaxDeclarationStateRepository
    ): IBelegabrufViewModel {
        return BelegabrufViewModel(
            belegabrufRepository = belegabrufRepository,
            dispatcher = dispatcher,
            sessionHandler = sessionHandler,
            taxDeclarationStateRepository = taxDeclarationStateRepository
        )
    }
}
