/*
 * Supplies the Dagger bindings the dialog overview shares: repositories for the overview, filing
 * preview, feedback and Steuerabruf, the feedback view model, and helpers such as the navigation
 * mapper, filing utility and number parser. Network services, preferences and the cache arrive as
 * provider parameters, so they must be bound elsewhere in the graph. Only the Steuerabruf service
 * is created here, from Retrofit. No provider is scoped, so Dagger runs the method again for each
 * injection request and every consumer gets a new instance.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.di

import android.content.Context
import dagger.Module
import dagger.Provides
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control.NumberEditControlTextParser
import de.priraria.steuerphone2020.feature.dialog_overview.IDialogOverviewRepository
import de.priraria.steuerphone2020.feature.dialog_overview.model.DialogOverviewRepository
import de.priraria.steuerphone2020.feature.dialog_overview.model.LastDialogPreferences
import de.priraria.steuerphone2020.feature.dialog_overview.model.RefundSharedPreferences
import de.priraria.steuerphone2020.feature.dialog_overview.viewmodel.NavigationByPathMapper
import de.priraria.steuerphone2020.feature.feedback.IFeedbackRepository
import de.priraria.steuerphone2020.feature.feedback.IFeedbackViewModel
import de.priraria.steuerphone2020.feature.feedback.repository.FeedbackRepository
import de.priraria.steuerphone2020.feature.feedback.viewmodel.FeedbackViewModel
import de.priraria.steuerphone2020.feature.filing.preview.repository.FilingPreviewRepository
import de.priraria.steuerphone2020.feature.filing.preview.repository.IFilingPreviewRepository
import de.priraria.steuerphone2020.feature.filing.util.GoToFilingUtil
import de.priraria.steuerphone2020.feature.steuerabruf.ISteuerabrufRepository
import de.priraria.steuerphone2020.feature.steuerabruf.repository.SteuerabrufRepository
import de.priraria.steuerphone2020.global.BaseApplication
import de.priraria.steuerphone2020.global.network.ISessionHandler
import de.priraria.steuerphone2020.global.network.endpoint.AstService_V_1_0
import de.priraria.steuerphone2020.global.network.endpoint.FilingService_V_1_0
import de.priraria.steuerphone2020.global.network.endpoint.NavigationService_V_1_0
import de.priraria.steuerphone2020.global.network.endpoint.SessionDataService_V_1_0
import de.priraria.steuerphone2020.global.network.endpoint.SteuerWebVastService_V_1_0
import de.priraria.steuerphone2020.global.network.endpoint.TaxDeclarationService_V_1_0
import de.priraria.steuerphone2020.global.network.endpoint.VastService_V_1_0
import de.priraria.steuerphone2020.global.network.util.IDispatcher
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository
import de.priraria.steuerphone2020.global.util.DialogOverViewCacheRepository
import de.priraria.steuerphone2020.global.util.ICommonSharedPreferences
import de.priraria.steuerphone2020.global.util.ISecureSharedPreferences
import de.priraria.steuerphone2020.global.viewmodel.IApplicationRepository
import retrofit2.Retrofit

/**
 * Dagger cannot construct a module that has constructor parameters, so whoever creates the
 * component must pass an instance in. The nullable Context is read only by the refund preferences
 * provider.
 */
@Module
class BaseDialogOverviewModule(private val context: Context?) {

    @Provides
    fun getDialogOverviewRepository(
        filingService: FilingService_V_1_0,
        astService: AstService_V_1_0,
        vastService: VastService_V_1_0,
        navigationService: NavigationService_V_1_0,
        sessionDataService: SessionDataService_V_1_0,
        taxDeclarationService: TaxDeclarationService_V_1_0,
        secureSharedPreferences: ISecureSharedPreferences,
        lastDialogPreferences: LastDialogPreferences,
        dialogOverviewCacheRepository: DialogOverViewCacheRepository
    ): IDialogOverviewRepository {
        // Named arguments bind each service to its constructor parameter. This parameter list
        // orders the session and tax declaration services differently, and the names keep them
        // from being swapped.
        return DialogOverviewRepository(
            filingService = filingService,
            astService = astService,
            vastService = vastService,
            navigationService = navigationService,
            taxDeclarationService = taxDeclarationService,
            sessionDataService = sessionDataService,
            lastDialogPreferences = lastDialogPreferences,
            secureSharedPreferences = secureSharedPreferences,
            dialogOverviewCacheRepository = dialogOverviewCacheRepository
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
        // These arguments are positional, so their order must match the FilingPreviewRepository
        // constructor. The last one is the application's private files directory, taken from
        // BaseApplication rather than from the module's Context.
        return FilingPreviewRepository(
            filingService,
            sessionDataService,
            taxDeclarationService,
            sharedPreferences,
            application.filesDir
        )
    }

    @Provides
    fun getFeedbackViewModel(
        applicationRepository: IApplicationRepository,
        feedbackRepository: IFeedbackRepository,
        taxDeclarationStateRepository: ITaxDeclarationStateRepository,
        dispatcher: IDispatcher,
        sessionHandler: ISessionHandler
    ): IFeedbackViewModel {
        // A plain constructor call, so each request yields a separate FeedbackViewModel.
        // DialogOverviewModule receives one of these as a parameter.
        return FeedbackViewModel(
            applicationRepository,
            feedbackRepository,
            taxDeclarationStateRepository,
            dispatcher,
            sessionHandler
        )
    }

    @Provides
    fun getNavigationByPathMapper(): NavigationByPathMapper {
        return NavigationByPathMapper()
    }

    @Provides
    fun getRefundSharedPreferences(): RefundSharedPreferences {
        // The module's Context is passed through unchanged, so a module created with null hands
        // null to RefundSharedPreferences.
        return RefundSharedPreferences(context)
    }

    @Provides
    fun getGoToFilingUtil(): GoToFilingUtil {
        return GoToFilingUtil()
    }

    @Provides
    fun getEuroEditParser(): NumberEditControlTextParser {
        // DialogOverviewModule injects this parser as euroEditControlTextParser, and every
        // consumer gets the same fixed null argument.
        return NumberEditControlTextParser(null)
    }

    @Provides
    fun getSteuerabrufRepository(steuerWebVastService: SteuerWebVastService_V_1_0): ISteuerabrufRepository {
        return SteuerabrufRepository(steuerWebVastService)
    }

    @Provides
    fun getSteuerWebVastService(retrofit: Retrofit): SteuerWebVastService_V_1_0 {
        // Retrofit builds a proxy that implements the service interface, and
        // getSteuerabrufRepository above consumes it. The Retrofit instance itself must be bound
        // elsewhere in the graph.
        return retrofit.create(SteuerWebVastService_V_1_0::class.java)
    }

    @Provides
    fun getFeedbackRepository(commonSharedPreferences: ICommonSharedPreferences): IFeedbackRepository {
        return FeedbackRepository(commonSharedPreferences)
    }

}
