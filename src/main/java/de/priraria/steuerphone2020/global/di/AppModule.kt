/*
 * Supplies Dagger with the application-wide view model and the repository it needs, each created
 * at most once per owning component. Requesting the view model first resolves its repository
 * argument through getApplicationRepository below, and its other collaborators come from bindings
 * declared outside this module.
 */
package de.priraria.steuerphone2020.global.di

import androidx.work.WorkManager

import dagger.Module
import dagger.Provides

import de.priraria.steuerphone2020.global.network.ISessionHandler
import de.priraria.steuerphone2020.global.network.endpoint.ConfigService_V_1_0
import de.priraria.steuerphone2020.global.network.endpoint.PushService_V_1_0
import de.priraria.steuerphone2020.global.network.util.IDispatcher
import de.priraria.steuerphone2020.global.repository.ICurrentActivityRepository
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository
import de.priraria.steuerphone2020.global.viewmodel.ApplicationRepository
import de.priraria.steuerphone2020.global.viewmodel.ApplicationViewModel
import de.priraria.steuerphone2020.global.viewmodel.IApplicationRepository
import de.priraria.steuerphone2020.global.viewmodel.IApplicationViewModel

import javax.inject.Singleton

@Module
class AppModule {


    @Provides
    @Singleton
    fun getApplicationViewModel(
        dispatcher: IDispatcher,
        sessionHandler: ISessionHandler,
        workManager: WorkManager,
        applicationRepository: IApplicationRepository,
        taxDeclarationStateRepository: ITaxDeclarationStateRepository,
        currentActivityRepository: ICurrentActivityRepository
    ): IApplicationViewModel {
        return ApplicationViewModel(
            dispatcher,
            sessionHandler,
            workManager,
            applicationRepository,
            taxDeclarationStateRepository,
            currentActivityRepository
        )
    }


    /**
     * Feeds the IApplicationRepository argument of the method above and wires in both service
     * endpoints.
     */
    @Provides
    @Singleton
    fun getApplicationRepository(
        configService: ConfigService_V_1_0,
        pushServiceV10: PushService_V_1_0
    ): IApplicationRepository {
        return ApplicationRepository(
            configService, pushServiceV10
        )
    }
}
