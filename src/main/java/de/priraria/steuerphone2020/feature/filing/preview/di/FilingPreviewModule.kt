/*
 * Dagger module that builds the filing preview view model and the repository it reads from. The
 * two constructor flags are fixed when the module is created and passed unchanged into every view
 * model it provides, so a fragment needing other flag values needs a new module and subcomponent.
 * When getViewModel needs an IFilingPreviewRepository, Dagger gets it from getRepository; all
 * other parameters come from the enclosing graph. Neither method is scoped, so each request builds
 * a new instance.
 */
package de.priraria.steuerphone2020.feature.filing.preview.di

import dagger.Module
import dagger.Provides

import de.priraria.steuerphone2020.feature.filing.preview.repository.FilingPreviewRepository
import de.priraria.steuerphone2020.feature.filing.preview.repository.IFilingPreviewRepository
import de.priraria.steuerphone2020.feature.filing.preview.viewmodel.FilingPreviewViewModel
import de.priraria.steuerphone2020.feature.filing.preview.viewmodel.IFilingPreviewViewModel
import de.priraria.steuerphone2020.global.BaseApplication
import de.priraria.steuerphone2020.global.network.ISessionHandler
import de.priraria.steuerphone2020.global.network.endpoint.FilingService_V_1_0
import de.priraria.steuerphone2020.global.network.endpoint.SessionDataService_V_1_0
import de.priraria.steuerphone2020.global.network.endpoint.TaxDeclarationService_V_1_0
import de.priraria.steuerphone2020.global.network.util.IDispatcher
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository
import de.priraria.steuerphone2020.global.server_settings.ICommonSettingsRepository
import de.priraria.steuerphone2020.global.util.DialogOverViewCacheRepository
import de.priraria.steuerphone2020.global.util.ISecureSharedPreferences

@Module
class FilingPreviewModule(private val isSecondPreview: Boolean, private val isDocumentsChecked: Boolean) {
    @Provides
    fun getViewModel(
        taxDeclarationStateRepository: ITaxDeclarationStateRepository,
        repository: IFilingPreviewRepository,
        dialogOverViewCacheRepository: DialogOverViewCacheRepository,
        dispatcher: IDispatcher,
        sessionHandler: ISessionHandler,
        commonSettingsRepository: ICommonSettingsRepository,
    ): IFilingPreviewViewModel {
        // The argument order follows FilingPreviewViewModel's constructor rather than this
        // method's parameter list: the two module flags sit between the settings repository and
        // the dispatcher.
        return FilingPreviewViewModel(
            repository,
            dialogOverViewCacheRepository,
            taxDeclarationStateRepository,
            commonSettingsRepository,
            isSecondPreview,
            isDocumentsChecked,
            dispatcher,
            sessionHandler
        )
    }

    @Provides
    fun getRepository(
        filingService: FilingService_V_1_0,
        sessionDataService: SessionDataService_V_1_0,
        taxDeclarationService: TaxDeclarationService_V_1_0,
        application: BaseApplication,
        sharedPreferences: ISecureSharedPreferences
    ): IFilingPreviewRepository {
        // Only filesDir is taken from the application, so the repository gets a directory and
        // never the application object itself.
        return FilingPreviewRepository(
            filingService,
            sessionDataService,
            taxDeclarationService,
            sharedPreferences,
            application.filesDir
        )
    }
}
