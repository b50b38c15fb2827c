/*
 * Supplies the filing-success screen's view model and repository to Dagger. The five constructor
 * values are fixed when the module instance is built, so every component made from that instance
 * sees the same SendABAModel, flags and first name. getViewModel combines them with the injected
 * state repository, cache, dispatcher and session handler. getRepository wires the two network
 * services and the application's files directory into FilingSuccessRepository, which serves as the
 * IFilingSuccessRepository binding that getViewModel's repository parameter needs.
 */
package de.priraria.steuerphone2020.feature.filing.success.di

import dagger.Module
import dagger.Provides
import de.priraria.steuerphone2020.feature.filing.preview.viewmodel.SendABAModel
import de.priraria.steuerphone2020.feature.filing.success.repository.FilingSuccessRepository
import de.priraria.steuerphone2020.feature.filing.success.repository.IFilingSuccessRepository
import de.priraria.steuerphone2020.feature.filing.success.viewmodel.FilingSuccessViewModel
import de.priraria.steuerphone2020.feature.filing.success.viewmodel.IFilingSuccessViewModel
import de.priraria.steuerphone2020.global.BaseApplication
import de.priraria.steuerphone2020.global.network.ISessionHandler
import de.priraria.steuerphone2020.global.network.endpoint.FilingService_V_1_0
import de.priraria.steuerphone2020.global.network.endpoint.TaxDeclarationService_V_1_0
import de.priraria.steuerphone2020.global.network.util.IDispatcher
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository
import de.priraria.steuerphone2020.global.util.DialogOverViewCacheRepository

@Module
class FilingSuccessModule(
    private val sendABAModel: SendABAModel,
    private val isSpecialAssessment: Boolean,
    private val isVoluntarySupportDocsResidentRequired: Boolean,
    private val isVoluntarySupportDosPartnerRequired: Boolean,
    private val currentFirstName: String
) {

    /**
     * The provider has no scope annotation, so each request for IFilingSuccessViewModel builds a
     * new FilingSuccessViewModel.
     */
    @Provides
    fun getViewModel(
        taxDeclarationStateRepository: ITaxDeclarationStateRepository,
        repository: IFilingSuccessRepository,
        cacheRepository: DialogOverViewCacheRepository,
        dispatcher: IDispatcher,
        sessionHandler: ISessionHandler
    ): IFilingSuccessViewModel {
        // Arguments are passed by name, so the constructor's isVoluntarySupportDocsPartnerRequired
        // receives the module's isVoluntarySupportDosPartnerRequired value.
        return FilingSuccessViewModel(
            repository = repository,
            cacheRepository = cacheRepository,
            ABAModel = sendABAModel,
            isSpecialAssessment = isSpecialAssessment,
            isVoluntarySupportDocsPartnerRequired = isVoluntarySupportDosPartnerRequired,
            isVoluntarySupportDocsResidentRequired = isVoluntarySupportDocsResidentRequired,
            currentFirstName = currentFirstName,
            dispatcher = dispatcher,
            sessionHandler = sessionHandler,
            taxDeclarationStateRepository = taxDeclarationStateRepository
        )
    }

    @Provides
    fun getRepository(
        filingService: FilingService_V_1_0,
        taxDeclarationService: TaxDeclarationService_V_1_0,
        application: BaseApplication
    ): IFilingSuccessRepository {
        // filesDir becomes the base directory under which saveTaxDeclarationDocument creates its
        // TaxDeclarations folder.
        return FilingSuccessRepository(
            filingService = filingService,
            taxDeclarationService = taxDeclarationService,
            file = application.filesDir
        )
    }
}
