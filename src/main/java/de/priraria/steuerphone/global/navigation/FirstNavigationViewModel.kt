/*
 * Decides where the app goes first after start and publishes that decision as a NavigationState.
 * navigate() reads the quick-login and deep-link flags, then computes a state in viewModelScope
 * and sends it on navigationChannel, which screens collect through navigationState. The paths that
 * open a tax declaration persist it in the state repository, set the box filter and the overview's
 * selected year to its tax year, and then yield a dialog destination, a Blocked state for locked
 * content, None, or the fallback destination. An exception thrown in that coroutine makes the
 * exception handler send the fallback destination.
 */
package de.priraria.steuerphone.global.navigation

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import de.priraria.core.network.api.modules.taxDeclaration.entities.LoadTaxDeclarationResponse
import javax.inject.Inject
import kotlinx.coroutines.flow.receiveAsFlow
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavDirections
import anonymous.AnonymousService
import boxfilter.BoxFilterService
import navigation.NavigationContent
import de.priraria.steuerphone.global.model.DeepLink
import deeplink.DeepLinkRepository
import de.priraria.box.filter.entities.Filter
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import quicklogin.QuickLoginRepository
import retrofit2.HttpException
import server.ClientPlatform
import server.ServerSettings
import session.SessionHandler
import settings.CommonSettingsRepository
import taxdeclaration.SetTaxDeclarationFlagUseCase
import taxdeclaration.TaxDeclarationRepository
import taxdeclaration.TaxDeclarationStateRepository
import taxoverview.TaxDeclarationsOverviewRepository
import taxstate.TaxDeclarationState

@HiltViewModel
class FirstNavigationViewModel @Inject constructor(
    private val quickLoginRepository: QuickLoginRepository,
    private val taxDeclarationStateRepository: TaxDeclarationStateRepository,
    private val taxDeclarationsOverviewRepository: TaxDeclarationsOverviewRepository,
    private val taxDeclarationRepository: TaxDeclarationRepository,
    private val setTaxDeclarationFlagUseCase: SetTaxDeclarationFlagUseCase,
    private val commonSettingsRepository: CommonSettingsRepository,
    private val deepLinkRepository: DeepLinkRepository,
    private val anonymousService: AnonymousService,
    private val serverSettings: ServerSettings,
    private val sessionHandler: SessionHandler,
    private val boxFilterService: BoxFilterService
) : ViewModel() {
    /**
     * A default Channel has no buffer, so send suspends until a collector takes the state, and
     * receiveAsFlow hands each state to one collector only, so a state is consumed once.
     */
    private val navigationChannel = Channel<NavigationState>()
    val navigationState: Flow<NavigationState> =
        this.navigationChannel.receiveAsFlow()

    /**
     * Yields None unless the stored deep link is an OpenABA and a declaration with its hash is
     * found for this client id and platform; otherwise it continues as a direct jump to that
     * declaration's id and year.
     */
    private suspend fun getDirectJumpStateForABA(): NavigationState {
        val aba = this.deepLinkRepository.getDeepLink() as? DeepLink.OpenABA
            ?: return NavigationState.None
        val taxDeclaration = this.taxDeclarationRepository.findByHash(
            this.serverSettings.getClientId(),
            ClientPlatform.getId(),
            aba.hash
        ) ?: return NavigationState.None
        return getDirectJumpState(taxDeclaration.taxDeclarationId, taxDeclaration.taxYear)
    }

    /**
     * Checks run in order: a missing id gives None before the lock is looked at, and a locked
     * declaration is blocked before any dialog is chosen. For example, openLastDialog false with
     * lastOpenedDialog "x" navigates with dialogToOpen null.
     */
    private suspend fun createContentState(
        taxDeclarationContent: NavigationContent.TaxDeclaration,
        lastOpenedDialog: String?,
        openLastDialog: Boolean
    ): NavigationState = when {
        taxDeclarationContent.taxDeclarationId == null -> NavigationState.None
        taxDeclarationContent.isLocked ->
            NavigationState.Blocked(LockedTaxDeclaration)

        else ->
            NavigationState.Navigate(
                createDialogDestination(
                    dialogToOpen = if (openLastDialog) lastOpenedDialog else null
                )
            )
    }

    /**
     * Without a requested dialog this goes through storeLoadAndNavigate with an empty last dialog
     * and openLastDialog left false, so the destination opens no specific dialog. With a requested
     * dialog it saves state only when an id exists and navigates to that dialog without consulting
     * the lock flag.
     */
    private suspend fun handleTaxDeclarationContent(
        dialogToOpen: String?,
        taxDeclarationContent: NavigationContent.TaxDeclaration
    ): NavigationState = if (dialogToOpen == null)
        storeLoadAndNavigate(
            taxDeclarationContent = taxDeclarationContent,
            lastOpenedDialog = ""
        )
    else {
        val taxDeclarationId = taxDeclarationContent.taxDeclarationId
        if (taxDeclarationId != null) {
            this.taxDeclarationStateRepository.saveState(
                taxDeclarationId,
                taxDeclarationContent.taxpayerId,
                taxDeclarationContent.taxYear
            )
        }
        this.boxFilterService.setFilters(listOf(Filter.TaxYear.Year(taxDeclarationContent.taxYear)))
        this.taxDeclarationsOverviewRepository.selectTaxYear(taxDeclarationContent.taxYear)
        NavigationState.Navigate(createDialogDestination(dialogToOpen))
    }

    /**
     * The flag for the year is set before storing and navigating, and openLastDialog is true so
     * the dialog path from the response is reopened.
     */
    private suspend fun loadTaxDeclaration(taxDeclarationId: String, taxYear: Int): NavigationState {
        val loadTaxDeclarationResponse =
            this.taxDeclarationsOverviewRepository.loadTaxDeclaration(taxYear, taxDeclarationId)
        val taxDeclarationContent = toTaxDeclarationContent(loadTaxDeclarationResponse)
        this.setTaxDeclarationFlagUseCase.setFlag(taxYear)
        return storeLoadAndNavigate(taxDeclarationContent, taxDeclarationContent.lastOpenedDialog, true)
    }

    /**
     * The dialog is opened at once and closeOnBack is false, so back does not dismiss it.
     */
    private fun createDialogDestination(dialogToOpen: String?): NavDirections {
        return FirstNavigationDirections.actionToDialog(
            dialogToOpen = dialogToOpen,
            openDialog = true,
            closeOnBack = false
        )
    }

    private fun getFallbackDestination(): NavDirections {
        return FirstNavigationDirections.actionToFallback()
    }

    /**
     * A missing id here sends the fallback destination instead of None, so the null-id case in
     * createContentState is not reached from this path. The state is saved before the filter and
     * year selection change.
     */
    private suspend fun storeLoadAndNavigate(
        taxDeclarationContent: NavigationContent.TaxDeclaration,
        lastOpenedDialog: String?,
        openLastDialog: Boolean = false
    ): NavigationState {
        val taxDeclarationId = taxDeclarationContent.taxDeclarationId
            ?: return NavigationState.Navigate(getFallbackDestination())
        this.taxDeclarationStateRepository.saveState(
            taxDeclarationId,
            taxDeclarationContent.taxpayerId,
            taxDeclarationContent.taxYear
        )
        this.boxFilterService.setFilters(listOf(Filter.TaxYear.Year(taxDeclarationContent.taxYear)))
        this.taxDeclarationsOverviewRepository.selectTaxYear(taxDeclarationContent.taxYear)
        return createContentState(taxDeclarationContent, lastOpenedDialog, openLastDialog)
    }

    private suspend fun storeTmpSession(taxYear: Int): NavigationState {
        val response = this.taxDeclarationsOverviewRepository.loadTmpSession(taxYear)
            ?: return NavigationState.None
        val taxDeclarationContent = toTaxDeclarationContent(response)
            ?: return NavigationState.None
        return storeLoadAndNavigate(taxDeclarationContent, taxDeclarationContent.lastOpenedDialog, true)
    }

    /**
     * Missing inputs are replaced before setState: an empty id, an empty taxpayer id and a fixed
     * default year. The filter and the later load use the year and id from the returned state.
     */
    private suspend fun getDirectJumpState(taxDeclarationId: String?, taxYear: Int?): NavigationState {
        val state = this.taxDeclarationStateRepository.setState(
            TaxDeclarationState(
                taxDeclarationId = taxDeclarationId ?: "",
                taxpayerId = this.quickLoginRepository.getTaxpayerId() ?: "",
                taxDeclarationChosen = false,
                taxYear = taxYear ?: 2023
            )
        )
        this.boxFilterService.setFilters(listOf(Filter.TaxYear.Year(state.taxYear)))
        // This checks the state returned by setState, not the request, so its id can differ
        // from the one passed in.
        val id = state.taxDeclarationId
            ?: return NavigationState.None
        // A non-HTTP exception leaves this method and reaches the exception handler in navigate(),
        // giving the fallback. An HttpException other than 412 gives None, and 412 falls through
        // to the close-and-retry below.
        try {
            return loadTaxDeclaration(id, state.taxYear)
        } catch (e: HttpException) {
            if (e.code() != 412) {
                return NavigationState.None
            }
        }
        // Precondition failed: close the open tax declaration and load it again
        this.taxDeclarationsOverviewRepository.closeTaxDeclaration(state.taxYear, id)
        // Filters are cleared between close and reload. The reload sets the year filter again, and
        // a second failure is not caught here.
        this.boxFilterService.clear()
        return loadTaxDeclaration(id, state.taxYear)
    }

    /**
     * The three flags are read synchronously before the coroutine starts, so they reflect the
     * moment of the call. Priority is deep link, then declaration content, then a direct dialog,
     * then the entry page. For example, with no deep link, null content, quick login active and
     * dialogToOpen "x", the state is a navigation to dialog "x".
     */
    fun navigate(dialogToOpen: String?, navigationContent: NavigationContent?) {
        val openDialogDirectly = this.quickLoginRepository.isQuickLoginActive() && dialogToOpen != null
        val showAppEntryPage = this.quickLoginRepository.shouldShowAppEntryPage()
        val hasDeepLink = this.deepLinkRepository.hasDeepLink()
        // The failed coroutine can no longer send, so the handler launches a fresh coroutine in
        // viewModelScope to deliver the fallback destination.
        val exceptionHandler = CoroutineExceptionHandler { _, _ ->
            viewModelScope.launch { navigationChannel.send(NavigationState.Navigate(getFallbackDestination())) }
        }
        viewModelScope.launch(exceptionHandler) {
            val state = when {
                hasDeepLink -> getDirectJumpStateForABA()
                navigationContent is NavigationContent.TaxDeclaration ->
                    handleTaxDeclarationContent(dialogToOpen, navigationContent)

                openDialogDirectly -> NavigationState.Navigate(createDialogDestination(dialogToOpen))
                showAppEntryPage -> NavigationState.None
                else -> NavigationState.Navigate(getFallbackDestination())
            }
            navigationChannel.send(state)
        }
    }

    /**
     * Payload carried by NavigationState.Blocked when the declaration content is locked.
     */
    private object LockedTaxDeclaration
}

/** What the main screen opens with for a loaded declaration: its id, year, last dialog and lock. */
private fun toTaxDeclarationContent(response: LoadTaxDeclarationResponse): NavigationContent.TaxDeclaration =
    NavigationContent.TaxDeclaration(
        taxDeclarationId = response.taxDeclaration?.id,
        taxYear = response.taxDeclaration?.taxYear ?: 0,
        lastOpenedDialog = response.dialogPath,
        isLocked = response.passwordRequired == true,
    )
