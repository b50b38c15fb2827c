/*
 * Sets up the dialog overview screen by passing every collaborator to BaseDialogOverviewViewModel
 * and then deciding, once at construction, how the first content appears. dialogPathToOpen is the
 * only parameter not passed to the base class, and only the init block reads it. Kotlin runs the
 * superclass constructor before this init block, so the base state already exists when openDialog,
 * loadCachedData or loadData is called. The start-up choices are tried in order: a direct dialog
 * jump first, then cached data, then a fresh load.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.viewmodel

import de.priraria.steuerphone2020.feature.anonymous.IAnonymousViewModel
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control.NumberEditControlTextParser
import de.priraria.steuerphone2020.feature.dialog_overview.IDialogOverviewRepository
import de.priraria.steuerphone2020.feature.feedback.IFeedbackRepository
import de.priraria.steuerphone2020.feature.feedback.IFeedbackViewModel
import de.priraria.steuerphone2020.feature.filing.preview.repository.IFilingPreviewRepository
import de.priraria.steuerphone2020.feature.filing.util.GoToFilingUtil
import de.priraria.steuerphone2020.feature.purchase.IBillingRepository
import de.priraria.steuerphone2020.feature.refund.IRefundRepository
import de.priraria.steuerphone2020.feature.steuerabruf.ISteuerabrufRepository
import de.priraria.steuerphone2020.global.extensions.getParentPath
import de.priraria.steuerphone2020.global.extensions.isRootDialogPath
import de.priraria.steuerphone2020.global.model.Anonymous
import de.priraria.steuerphone2020.global.network.ISessionHandler
import de.priraria.steuerphone2020.global.network.util.IDispatcher
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository
import de.priraria.steuerphone2020.global.server_settings.ICommonSettingsRepository
import de.priraria.steuerphone2020.global.util.DialogOverViewCacheRepository

/**
 * Declares no members of its own; its only behaviour is the start-up decision in init, and
 * everything else comes from the base class.
 */
class DialogOverviewViewModel(
    repository: IDialogOverviewRepository,
    filingPreviewRepository: IFilingPreviewRepository,
    cacheRepository: DialogOverViewCacheRepository,
    steuerabrufRepository: ISteuerabrufRepository,
    billingRepository: IBillingRepository,
    commonSettingsRepository: ICommonSettingsRepository,
    feedbackRepository: IFeedbackRepository,
    feedbackViewModel: IFeedbackViewModel,
    lastOpenedDialogPath: String?,
    dialogPathToOpen: String?,
    taxDeclarationStateRepository: ITaxDeclarationStateRepository,
    navigationByPathMapper: NavigationByPathMapper,
    goToFilingUtil: GoToFilingUtil,
    isFirstStart: Boolean,
    euroParser: NumberEditControlTextParser,
    anonymous: Anonymous?,
    isFromOnBoarding: Boolean,
    anonymousViewModel: IAnonymousViewModel?,
    refundRepository: IRefundRepository,
    dispatcher: IDispatcher,
    sessionHandler: ISessionHandler,
) : BaseDialogOverviewViewModel(
    repository = repository,
    filingPreviewRepository = filingPreviewRepository,
    cacheRepository = cacheRepository,
    steuerabrufRepository = steuerabrufRepository,
    billingRepository = billingRepository,
    commonSettingsRepository = commonSettingsRepository,
    feedbackRepository = feedbackRepository,
    feedbackViewModel = feedbackViewModel,
    lastOpenedDialogPath = lastOpenedDialogPath,
    taxDeclarationStateRepository = taxDeclarationStateRepository,
    navigationByPathMapper = navigationByPathMapper,
    goToFilingUtil = goToFilingUtil,
    isFirstStart = isFirstStart,
    euroParser = euroParser,
    anonymous = anonymous,
    isFromOnBoarding = isFromOnBoarding,
    anonymousViewModel = anonymousViewModel,
    refundRepository = refundRepository,
    dispatcher = dispatcher,
    sessionHandler = sessionHandler
) {
    init {
        // A direct jump needs all three conditions: a path is given, it is not a root path, and
        // anonymous is ACTIVE_TO_CREATE. For example, a non-root path with anonymous set to null
        // falls through to the cache check.
        if (dialogPathToOpen != null && !dialogPathToOpen.isRootDialogPath() && anonymous == Anonymous.ACTIVE_TO_CREATE) {
            // The parent path is derived from the target path itself, so the caller does not
            // supply a separate parent.
            openDialog(targetDialogPath = dialogPathToOpen, parentDialogPath = dialogPathToOpen.getParentPath(), dialogTitle = "")
        } else if (cacheRepository.isAllCached()) {
            // When the cache reports that everything is present, the loading wrapper in the last
            // branch is not used.
            loadCachedData()
        } else {
            // Reached only when neither earlier branch applies; loadData is called from inside the
            // block handed to launchSafeWithLoading.
            launchSafeWithLoading({
                loadData(this)
            })
        }
    }
}
