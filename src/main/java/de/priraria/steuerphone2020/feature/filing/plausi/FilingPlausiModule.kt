/*
 * Dagger module that wires the plausibility screen: it builds the view model from the
 * repositories, dispatcher and session handler found in the graph, plus the comingFrom value
 * passed in when the module is constructed. IdentificationModule is included to supply
 * IIdentificationRepository, while the service endpoints, BaseApplication and the other
 * dependencies must come from elsewhere in the component. The provide methods carry no scope, so
 * each injection creates new instances.
 */
package de.priraria.steuerphone2020.feature.filing.plausi

import dagger.Module
import dagger.Provides
import de.priraria.steuerphone2020.feature.filing.identification.IIdentificationRepository
import de.priraria.steuerphone2020.feature.filing.identification.di.IdentificationModule
import de.priraria.steuerphone2020.global.BaseApplication
import de.priraria.steuerphone2020.global.network.ISessionHandler
import de.priraria.steuerphone2020.global.network.endpoint.FilingService_V_1_0
import de.priraria.steuerphone2020.global.network.endpoint.SessionDataService_V_1_0
import de.priraria.steuerphone2020.global.network.util.IDispatcher
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository
import de.priraria.steuerphone2020.global.server_settings.ICommonSettingsRepository

@Module(includes = [IdentificationModule::class])
class FilingPlausiModule(
    private val comingFrom: FilingPlausiFragmentComingFrom
) {

    /**
     * comingFrom is the only argument not taken from the graph. It is fixed for each module
     * instance, so a different origin needs a new module.
     */
    @Provides
    fun getViewModel(
        repository: IFilingPlausiRepository,
        stateRepository: IFilingPlausiStateRepository,
        identificationRepository: IIdentificationRepository,
        settingsRepository: ICommonSettingsRepository,
        dispatcher: IDispatcher,
        sessionHandler: ISessionHandler,
        taxDeclarationStateRepository: ITaxDeclarationStateRepository
    ): IFilingPlausiViewModel =
        FilingPlausiViewModel(
            repository,
            stateRepository,
            identificationRepository,
            settingsRepository,
            comingFrom,
            dispatcher,
            sessionHandler,
            taxDeclarationStateRepository
        )

    @Provides
    fun getRepository(
        filingService: FilingService_V_1_0,
        sessionDataService: SessionDataService_V_1_0
    ): IFilingPlausiRepository {
        return FilingPlausiRepository(
            filingService,
            sessionDataService
        )
    }

    @Provides
    fun getStateRepository(application: BaseApplication): IFilingPlausiStateRepository {
        return FilingPlausiStateRepository(application)
    }
}
