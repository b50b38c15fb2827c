/*
 * Builds the dialog overview view model by combining bindings from the graph with launch values
 * held by the module instance. The six constructor values describe how the screen was opened:
 * which dialog path was last opened or should be opened, the anonymous data, and whether this is a
 * first start or comes from onboarding. These values stay fixed for the lifetime of the module
 * instance. Opening the screen with different values therefore needs a new module and a new
 * subcomponent.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.di

import dagger.Module
import dagger.Provides
import de.priraria.steuerphone2020.feature.anonymous.IAnonymousViewModel
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control.NumberEditControlTextParser
import de.priraria.steuerphone2020.feature.dialog_overview.IDialogOverviewRepository
import de.priraria.steuerphone2020.feature.dialog_overview.IDialogOverviewViewModel
import de.priraria.steuerphone2020.feature.dialog_overview.viewmodel.DialogOverviewViewModel
import de.priraria.steuerphone2020.feature.dialog_overview.viewmodel.NavigationByPathMapper
import de.priraria.steuerphone2020.feature.feedback.IFeedbackRepository
import de.priraria.steuerphone2020.feature.feedback.IFeedbackViewModel
import de.priraria.steuerphone2020.feature.filing.preview.repository.IFilingPreviewRepository
import de.priraria.steuerphone2020.feature.filing.util.GoToFilingUtil
import de.priraria.steuerphone2020.feature.purchase.IBillingRepository
import de.priraria.steuerphone2020.feature.refund.IRefundRepository
import de.priraria.steuerphone2020.feature.steuerabruf.ISteuerabrufRepository
import de.priraria.steuerphone2020.global.model.Anonymous
import de.priraria.steuerphone2020.global.network.ISessionHandler
import de.priraria.steuerphone2020.global.network.util.IDispatcher
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository
import de.priraria.steuerphone2020.global.server_settings.ICommonSettingsRepository
import de.priraria.steuerphone2020.global.util.DialogOverViewCacheRepository

/**
 * The caller who creates the subcomponent supplies all six values. The anonymous view model comes
 * in as a ready instance rather than being injected from the graph.
 */
@Module
class DialogOverviewModule(
    private val lastOpenedDialogPath: String?,
    private val dialogPathToOpen: String?,
    private val isFirstStart: Boolean,
    private val anonymous: Anonymous?,
    private val isFromOnBoarding: Boolean,
    private val anonymousViewModel: IAnonymousViewModel?
) {

    /**
     * This provider is unscoped, so each request constructs a new DialogOverviewViewModel.
     * BaseDialogOverviewModule supplies the overview, filing preview and feedback repositories,
     * the feedback view model, the mapper, the filing utility and the parser. The other parameters
     * must be bound elsewhere in the graph.
     */
    @Provides
    fun getDialogOverviewViewModel(
        dialogOverviewRepository: IDialogOverviewRepository,
        filingPreviewRepository: IFilingPreviewRepository,
        taxDeclarationStateRepository: ITaxDeclarationStateRepository,
        cacheRepository: DialogOverViewCacheRepository,
        refundRepository: IRefundRepository,
        steuerabrufRepository: ISteuerabrufRepository,
        billingRepository: IBillingRepository,
        commonSettingsRepository: ICommonSettingsRepository,
        feedbackRepository: IFeedbackRepository,
        feedbackViewModel: IFeedbackViewModel,
        dispatcher: IDispatcher,
        sessionHandler: ISessionHandler,
        navigationByPathMapper: NavigationByPathMapper,
        goToFilingUtil: GoToFilingUtil,
        euroEditControlTextParser: NumberEditControlTextParser
    ): IDialogOverviewViewModel {
        // Named arguments bridge the differing names: dialogOverviewRepository becomes repository
        // and euroEditControlTextParser becomes euroParser. The module's own fields fill the six
        // launch parameters.
        return DialogOverviewViewModel(
            repository = dialogOverviewRepository,
            filingPreviewRepository = filingPreviewRepository,
            cacheRepository = cacheRepository,
            steuerabrufRepository = steuerabrufRepository,
            billingRepository = billingRepository,
            commonSettingsRepository = commonSettingsRepository,
            feedbackRepository = feedbackRepository,
            feedbackViewModel = feedbackViewModel,
            lastOpenedDialogPath = lastOpenedDialogPath,
            dialogPathToOpen = dialogPathToOpen,
            taxDeclarationStateRepository = taxDeclarationStateRepository,
            navigationByPathMapper = navigationByPathMapper,
            goToFilingUtil = goToFilingUtil,
            isFirstStart = isFirstStart,
            euroParser = euroEditControlTextParser,
            anonymous = anonymous,
            isFromOnBoarding = isFromOnBoarding,
            anonymousViewModel = anonymousViewModel,
            refundRepository = refundRepository,
            dispatcher = dispatcher,
            sessionHandler = sessionHandler
        )
    }

}
