/*
 * Supplies the Dagger bindings for the additional-topics screen: the view model, its repository,
 * the filing preview repository and a few helper objects. The module is built by hand with a
 * possibly null Context and the screen's AdditionalTopicsComingFrom value, and it keeps both
 * because they cannot come from the graph. Dagger resolves the view model's dependencies by
 * calling the other provider methods here. For example, the repository provider in turn asks for
 * the AdditionalTopicsSharedPref that getAdditionTopicsSharedPrefs creates. The other inputs, such
 * as the network services and the dispatcher, must be bound by a parent component. None of the
 * providers is scoped, so each injection gets fresh instances.
 */
package de.priraria.steuerphone2020.feature.additional_topics.di

import android.content.Context

import dagger.Module
import dagger.Provides

import de.priraria.steuerphone2020.feature.additional_topics.IAdditionalTopicsRepository
import de.priraria.steuerphone2020.feature.additional_topics.IAdditionalTopicsViewModel
import de.priraria.steuerphone2020.feature.additional_topics.repository.AdditionalTopicsRepository
import de.priraria.steuerphone2020.feature.additional_topics.repository.AdditionalTopicsSharedPref
import de.priraria.steuerphone2020.feature.additional_topics.view.AdditionalTopicsComingFrom
import de.priraria.steuerphone2020.feature.additional_topics.view_model.AdditionalTopicsViewModel
import de.priraria.steuerphone2020.feature.dialog_overview.viewmodel.NavigationByPathMapper
import de.priraria.steuerphone2020.feature.filing.preview.repository.FilingPreviewRepository
import de.priraria.steuerphone2020.feature.filing.preview.repository.IFilingPreviewRepository
import de.priraria.steuerphone2020.feature.filing.util.GoToFilingUtil
import de.priraria.steuerphone2020.feature.refund.IRefundRepository
import de.priraria.steuerphone2020.global.BaseApplication
import de.priraria.steuerphone2020.global.network.ISessionHandler
import de.priraria.steuerphone2020.global.network.endpoint.FilingService_V_1_0
import de.priraria.steuerphone2020.global.network.endpoint.NavigationService_V_1_0
import de.priraria.steuerphone2020.global.network.endpoint.SessionDataService_V_1_0
import de.priraria.steuerphone2020.global.network.endpoint.TaxDeclarationService_V_1_0
import de.priraria.steuerphone2020.global.network.util.IDispatcher
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository
import de.priraria.steuerphone2020.global.util.DialogOverViewCacheRepository
import de.priraria.steuerphone2020.global.util.ISecureSharedPreferences

@Module
class AdditionalTopicsModule(
    private val context: Context?,
    private val comingFrom: AdditionalTopicsComingFrom
) {

    @Provides
    fun getAdditionalTopicsViewModel(
        dispatcher: IDispatcher,
        sessionHandler: ISessionHandler,
        taxDeclarationStateRepository: ITaxDeclarationStateRepository,
        filingPreviewRepository: IFilingPreviewRepository,
        refundRepository: IRefundRepository,
        repository: IAdditionalTopicsRepository,
        cacheRepository: DialogOverViewCacheRepository,
        navigationByPathMapper: NavigationByPathMapper
    ): IAdditionalTopicsViewModel {
        // Arguments are passed by position, so their order must match the
        // AdditionalTopicsViewModel constructor rather than this method's parameter list;
        // comingFrom comes from the module itself.
        return AdditionalTopicsViewModel(
            dispatcher,
            sessionHandler,
            filingPreviewRepository,
            refundRepository,
            taxDeclarationStateRepository,
            repository,
            cacheRepository,
            navigationByPathMapper,
            comingFrom
        )
    }

    @Provides
    fun getAdditionalTopicsRepository(
        filingService: FilingService_V_1_0,
        navigationService: NavigationService_V_1_0,
        sessionDataService: SessionDataService_V_1_0,
        additionalTopicsSharedPref: AdditionalTopicsSharedPref
    ): IAdditionalTopicsRepository {
        return AdditionalTopicsRepository(
            sharedPreferences = additionalTopicsSharedPref,
            filingService = filingService,
            navigationService = navigationService,
            sessionDataService = sessionDataService
        )
    }

    @Provides
    fun getFilingPreviewRepository(
        filingService: FilingService_V_1_0,
        sessionDataService: SessionDataService_V_1_0,
        taxDeclarationService: TaxDeclarationService_V_1_0,
        application: BaseApplication,
        sharedPreferences: ISecureSharedPreferences
    ): IFilingPreviewRepository {
        // The repository gets the application's private files directory from BaseApplication
        // rather than being handed a Context of its own.
        return FilingPreviewRepository(
            filingService,
            sessionDataService,
            taxDeclarationService,
            sharedPreferences,
            application.filesDir
        )
    }

    /**
     * Uses the module's context, so every provided instance opens its own handles to the
     * preference files.
     */
    @Provides
    fun getAdditionTopicsSharedPrefs(): AdditionalTopicsSharedPref {
        return AdditionalTopicsSharedPref(context)
    }

    @Provides
    fun getNavigationByPathMapper(): NavigationByPathMapper {
        return NavigationByPathMapper()
    }

    /**
     * Unscoped, so every injection point that asks for GoToFilingUtil receives its own new
     * instance.
     */
    @Provides
    fun getGoToFilingUtil(): GoToFilingUtil {
        return GoToFilingUtil()
    }
}
