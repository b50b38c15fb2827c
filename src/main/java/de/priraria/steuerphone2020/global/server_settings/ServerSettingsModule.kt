/*
 * Tells Dagger how to build the server settings view model: it takes the dispatcher, session
 * handler, repositories and server settings from the graph and hands them to the concrete view
 * model, exposed only through its interface.
 */
package de.priraria.steuerphone2020.global.server_settings

import dagger.Module
import dagger.Provides
import de.priraria.steuerphone2020.feature.v1_welcome.IV1WelcomeRepository
import de.priraria.steuerphone2020.global.network.ISessionHandler
import de.priraria.steuerphone2020.global.network.util.IDispatcher
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository

@Module
class ServerSettingsModule {

    @Provides
    fun getServerSettingsViewModel(
        dispatcher: IDispatcher,
        taxDeclarationStateRepository: ITaxDeclarationStateRepository,
        repository: IServerSettingsRepository,
        settings: IServerSettings,
        sessionHandler: ISessionHandler,
        commonSettingsRepository: ICommonSettingsRepository,
        v1WelcomeRepository: IV1WelcomeRepository
    ): IServerSettingsViewModel {
        // The constructor expects the session handler second, ahead of the tax declaration state
        // repository, so the argument order here differs from the parameter list above.
        return ServerSettingsViewModel(
            dispatcher,
            sessionHandler,
            taxDeclarationStateRepository,
            repository,
            settings,
            commonSettingsRepository,
            v1WelcomeRepository
        )
    }
}
