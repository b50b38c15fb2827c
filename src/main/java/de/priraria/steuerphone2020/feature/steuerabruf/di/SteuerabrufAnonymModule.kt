/*
 * Dagger module that binds ISteuerabrufAnonymViewModel to SteuerabrufAnonymViewModel. It builds
 * the view model from a dispatcher, a session handler and a tax declaration state repository,
 * which the parent graph must supply.
 */
package de.priraria.steuerphone2020.feature.steuerabruf.di

import dagger.Module
import dagger.Provides
import de.priraria.steuerphone2020.feature.steuerabruf.ISteuerabrufAnonymViewModel
import de.priraria.steuerphone2020.feature.steuerabruf.viewmodel.SteuerabrufAnonymViewModel
import de.priraria.steuerphone2020.global.network.ISessionHandler
import de.priraria.steuerphone2020.global.network.util.IDispatcher
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository

@Module
class SteuerabrufAnonymModule {

    /**
     * The method has no scope annotation, so Dagger calls it again for every injection request.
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
}
