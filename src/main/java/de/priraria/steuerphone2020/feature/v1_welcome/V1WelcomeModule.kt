/*
 * Supplies the welcome screen's view model through dependency injection, handing the dispatcher,
 * session handler and tax declaration state repository to the base view model and the welcome
 * repository to the view model itself.
 */
package de.priraria.steuerphone2020.feature.v1_welcome

import dagger.Module
import dagger.Provides
import de.priraria.steuerphone2020.global.network.ISessionHandler
import de.priraria.steuerphone2020.global.network.util.IDispatcher
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository

@Module
class V1WelcomeModule {

    @Provides
    fun getV1WelcomeViewModel(
        dispatcher: IDispatcher,
        sessionHandler: ISessionHandler,
        taxDeclarationStateRepository: ITaxDeclarationStateRepository,
        v1WelcomeRepository: IV1WelcomeRepository
    ): IV1WelcomeViewModel {
        return V1WelcomeViewModel(dispatcher, sessionHandler, taxDeclarationStateRepository, v1WelcomeRepository)
    }
}
