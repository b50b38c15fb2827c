/*
 * Drives the screen where a user starts the declaration for a tax year, either by carrying over a
 * declaration from the year before or by creating a new one. The screen sets a year, loads the
 * carry-over candidates and reports a choice through onTaxDeclarationSelected. A carry-over passes
 * through a start-up check and then a migration call, which may ask for a password or a person
 * choice through dialogState before it is repeated. A successful migration loads the new
 * declaration, stores it as the current state and navigates to dialog input. A new declaration is
 * created, stored with the created flag set and leads to onboarding instead.
 */
package de.priraria.steuerphone.feature.taxDeclaration.viewModel

import boxfilter.BoxFilterService
import checkdialog.CheckDialogRepository
import qh.CoroutineDispatchers
import de.priraria.core.network.api.modules.shared.entities.TaxType
import de.priraria.core.network.api.modules.taxDeclaration.entities.LoadTaxDeclarationResponse
import de.priraria.core.network.api.modules.taxDeclaration.entities.TaxDeclarationResponse
import de.priraria.steuerphone.feature.dialogOverview.model.LastDialogPreferences
import de.priraria.feature.base.BaseViewModel
import de.priraria.steuerphone.progressbar.model.ProgressExplanationModel
import domain.DeclarationRepository
import taxdeclaration.SetTaxDeclarationFlagUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import de.priraria.feature.base.taxYear
import de.priraria.steuerphone.taxDeclaration.core.endpoint.models.mapToCase
import javax.inject.Inject
import navigation.NavigationContent
import navigation.NavigationSection
import dialoginput.DialogInputDirections
import errors.ErrorMessage
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import mapper.toInfo
import navigation.NavigationEvent
import navigation.NavigationTarget
import resources.R
import pf.RetryableServiceError as RetryableError
import pf.isRetryable
import session.SessionHandler
import server.ServerSettings
import settings.TaxYears
import startup.AppStartUpUseCase
import de.priraria.steuerphone.taxDeclaration.core.endpoint.models.MigrationResult
import ds.TaxCase
import taxstate.TaxDeclarationState
import taxdeclaration.TaxDeclarationError
import taxdeclaration.TaxDeclarationRepository
import ui.DialogState
import ui.TaxDeclarationInfo

/**
 * Screen state is exposed through two flows: stateFlow for the year and the candidates, and
 * dialogStateFlow for the password and choice dialogs that a migration can raise.
 */
@HiltViewModel
class TaxDeclarationDataTransferViewModel @Inject constructor(
    private val repository: TaxDeclarationRepository,
    private val checkDialogRepository: CheckDialogRepository,
    private val taxDeclarationRepository: DeclarationRepository,
    private val setTaxDeclarationFlagUseCase: SetTaxDeclarationFlagUseCase,
    private val serverSettings: ServerSettings,
    private val lastDialogPreferences: LastDialogPreferences,
    private val appStartUpUseCase: AppStartUpUseCase,
    private val boxFilterService: BoxFilterService,
    dispatchers: CoroutineDispatchers,
    sessionHandler: SessionHandler
) : BaseViewModel(dispatchers, sessionHandler) {
    /**
     * Holds the chosen target year, the candidates from the year before it, and which option the
     * user picked: isNewTaxDeclarationSelected is true exactly when selectedTaxDeclaration is null
     * after a selection.
     */
    data class TaxDeclarationDataTransferViewState(
        val taxYear: Int?,
        val transferableDeclarations: List<TaxCase> = emptyList(),
        val isNewTaxDeclarationSelected: Boolean = false,
        val selectedTaxDeclaration: TaxCase? = null
    )

    /**
     * Starts without a year, so loadTaxDeclarations and the new-declaration path do nothing until
     * onTaxYearSelected has run.
     */
    private val mutableState = MutableStateFlow(TaxDeclarationDataTransferViewState(taxYear = null))
    val stateFlow: StateFlow<TaxDeclarationDataTransferViewState> = mutableState

    /**
     * Hidden until a migration result needs user input; every dialog callback sets it back to
     * Hidden before acting.
     */
    private val mutableDialogState = MutableStateFlow<DialogState>(DialogState.Hidden)
    val dialogStateFlow: StateFlow<DialogState> = mutableDialogState

    fun onTaxYearSelected(taxYear: Int) {
        mutableState.update {
            it.copy(
                taxYear = taxYear
            )
        }
    }

    fun loadTaxDeclarations() {
        // Returns without loading anything if no year has been selected yet.
        val currentTaxYear = mutableState.value.taxYear ?: return
        launchSafeWithLoading({
            // The request itself takes the ViewModel's taxYear property plus the latest and server
            // tax years; the narrowing to one year happens in the filter below.
            val declarations = taxDeclarationRepository.getTransferableDeclarations(
                taxYear,
                TaxYears.latestTaxYear(),
                serverSettings.currentTaxYear(),
            )

            // Keeps only declarations from exactly one year earlier: with year N in the state, a
            // declaration from N - 1 stays and one from N - 2 is dropped.
            val transferableDeclarations = declarations.filter { it.year == currentTaxYear - 1 }

            mutableState.update { it.copy(transferableDeclarations = transferableDeclarations) }
        })
    }

    /**
     * A null argument means the user picked a new declaration instead of a carry-over; the state
     * is updated before either path starts.
     */
    fun onTaxDeclarationSelected(taxDeclaration: TaxCase?) {
        mutableState.update {
            it.copy(
                isNewTaxDeclarationSelected = taxDeclaration == null,
                selectedTaxDeclaration = taxDeclaration
            )
        }

        if (taxDeclaration != null) {
            migrateTaxDeclarationFromPreviousYear(taxDeclaration)
        } else {
            // If no year is set, the selection is still recorded but no declaration is created.
            val currentTaxYear = mutableState.value.taxYear ?: return
            createAndOpenTaxDeclaration(
                taxType = TaxType.EST,
                taxYear = currentTaxYear,
            )
        }
    }

    /**
     * Runs the migration and handles its outcome; every dialog it raises calls this method again
     * with the extra input, so one carry-over can take several rounds.
     */
    private fun migrateTaxDeclarationFromPreviousYear(
        taxDeclaration: TaxCase,
        password: String? = null,
        retryPassword: String? = null
    ) {
        // The declaration is migrated into the year following the selected one
        val taxYear = taxDeclaration.year + 1
        // The migration only starts when the start-up check for the target year reports no error.
        checkAndRun(taxYear) {
            launchSafeWithLoading(
                {
                    // Falls back to a fixed version when the server settings have no module
                    // versions for the target year.
                    val taxDeclarationVersion = serverSettings.moduleVersions(taxYear)?.taxDeclarationVersion ?: 10.0
                    val migrateResult = taxDeclarationRepository.migrate(
                        taxYear,
                        taxDeclaration.id,
                        taxDeclaration.title,
                        taxDeclarationVersion,
                        password,
                        retryPassword,
                    )
                    when (migrateResult.result) {
                        MigrationResult.SUCCESS -> {
                            // The migrated declaration is opened with the same password; if the
                            // response has no new declaration or the mapping gives null, nothing
                            // opens.
                            migrateResult.newTaxDeclaration?.mapToCase()
                                ?.toInfo(isSelected = true)
                                ?.let { openTaxDeclaration(it, password) }
                        }
                        // Retries with the submitted password while keeping the current
                        // retryPassword value; dismissing closes the source declaration.
                        MigrationResult.PASSWORD_REQUIRED -> {
                            mutableDialogState.value = DialogState.Password(
                                text = null,
                                isSecondPasswordField = true,
                                onPasswordSubmitted = { password ->
                                    mutableDialogState.value = DialogState.Hidden
                                    migrateTaxDeclarationFromPreviousYear(taxDeclaration, password, retryPassword)
                                },
                                onDismiss = {
                                    closeTaxDeclaration(taxDeclaration.toInfo(false))
                                    mutableDialogState.value = DialogState.Hidden
                                }
                            )
                        }
                        // Unlike the case above, the retry passes only the new password, so
                        // retryPassword falls back to null.
                        MigrationResult.WRONG_PASSWORD -> {
                            mutableDialogState.value = DialogState.Password(
                                text = null,
                                onPasswordSubmitted = { password ->
                                    mutableDialogState.value = DialogState.Hidden
                                    migrateTaxDeclarationFromPreviousYear(taxDeclaration, password)
                                },
                                onDismiss = {
                                    closeTaxDeclaration(taxDeclaration.toInfo(false))
                                    mutableDialogState.value = DialogState.Hidden
                                }
                            )
                        }
                        MigrationResult.SEPARATION_PERSON_CHOICE_REQUIRED -> {
                            // Without separation info the block ends silently and no dialog is
                            // shown.
                            val separation = migrateResult.separationInfo ?: return@launchSafeWithLoading
                            // Offers owner and partner as true and false options; the chosen value
                            // is passed as text ("true" or "false") in the retryPassword argument
                            // of the next migration call, together with the current password.
                            mutableDialogState.value = DialogState.Choice(
                                title = separation.title,
                                text = separation.message,
                                choices = listOf(
                                    DialogState.Option(value = true, text = separation.fallInfo.ownerFullName),
                                    DialogState.Option(value = false, text = separation.fallInfo.partnerFullName)
                                ),
                                password = password,
                                onDismiss = {
                                    closeTaxDeclaration(taxDeclaration.toInfo(false))
                                    mutableDialogState.value = DialogState.Hidden
                                },
                                onChoice = {
                                    mutableDialogState.value = DialogState.Hidden

                                    migrateTaxDeclarationFromPreviousYear(taxDeclaration, password, it.toString())
                                }
                            )
                        }
                        else -> {}
                    }
                },
                // Errors of the migration are ignored
                { }
            )
        }
    }

    /**
     * Creates a declaration on the server, stores it as the current declaration and navigates to
     * onboarding.
     */
    private fun createAndOpenTaxDeclaration(
        taxType: TaxType = TaxType.EST,
        taxYear: Int,
    ) {
        launchSafeWithLoading({
            val serverVersion = serverSettings.currentTaxYear()

            val newTaxDeclarationRequest = TaxDeclarationResponse(
                taxYear = taxYear,
                taxType = taxType,
            )

            val submitTaxDeclarationResponse = repository.createTaxDeclaration(serverVersion, newTaxDeclarationRequest)

            // A zero create date or a missing id counts as failure: it is reported, and no state
            // is stored and no navigation happens.
            if (submitTaxDeclarationResponse.createDate == 0L || submitTaxDeclarationResponse.id == null) {
                exceptionService.report(ErrorMessage("There was a problem creating a new tax declaration"))
                return@launchSafeWithLoading
            }

            // Marks the state as freshly created and not yet chosen, using the year and title
            // returned by the server.
            taxDeclarationStateRepository.setState(
                TaxDeclarationState(
                    taxDeclarationId = submitTaxDeclarationResponse.id,
                    title = submitTaxDeclarationResponse.title,
                    taxDeclarationChosen = false,
                    taxYear = submitTaxDeclarationResponse.taxYear,
                    currentlyCreatedTaxDeclaration = true
                )
            )

            // Passes the ViewModel's taxYear property, not the taxYear parameter of this method.
            setTaxDeclarationFlagUseCase.execute(this@TaxDeclarationDataTransferViewModel.taxYear)

            navigationService.navigate(
                NavigationEvent.Content(
                    NavigationContent(NavigationSection.ON_BOARDING, NavigationTarget.OnBoarding, isSecondarySection = false)
                )
            )
        })
    }

    /**
     * Requires a stored declaration state and throws IllegalArgumentException otherwise; the state
     * is only checked, not used.
     */
    private suspend fun navigateToDialog() {
        taxDeclarationStateRepository.taxDeclarationState
                ?: throw IllegalArgumentException("When navigating to DialogInputFragment, the taxDeclarationState must be set!")

        setTaxDeclarationFlagUseCase.execute(taxYear)

        // The dialog input screen is opened with document download and attachment opening both
        // enabled.
        val action = DialogInputDirections.actionToDialogInput(
            downloadDocuments = true,
            openAttachments = true
        )

        navigationService.navigate(NavigationEvent.NavigateDialog(action))
    }

    private suspend fun openTaxDeclarationAndDialogOverview(
        taxDeclarationResponse: LoadTaxDeclarationResponse,
        password: String?
    ) {
        // A response without a declaration is reported as a generic error and nothing is opened.
        if (taxDeclarationResponse.taxDeclaration == null) {
            exceptionService.report(ErrorMessage())
            return
        }

        // Copies the test session flag onto the stored state, treating a missing value as false.
        taxDeclarationStateRepository.taxDeclarationState?.apply {
            elsterTestSessionActive = taxDeclarationResponse.elsterTestSessionActive == true
        }

        val passwordRequired = taxDeclarationResponse.passwordRequired ?: false
        val taxDeclarationState = taxDeclarationStateRepository.taxDeclarationState

        // The declaration counts as open only if the stored state has a declaration id;
        // saveTaxDeclarationState sets that state just before this method runs.
        val isTaxDeclarationOpen = taxDeclarationState?.declarationId != null

        if (!isTaxDeclarationOpen) {
            exceptionService.report(ErrorMessage(TaxDeclarationError.MIGRATION_UNKNOWN.toString()))
        } else {
            if (passwordRequired) {
                // A protected declaration without a password stops here without an error report or
                // navigation.
                if (password == null) {
                    return
                }

                val taxDeclarationYear = taxDeclarationResponse.taxDeclaration?.taxYear ?: return
                // Unlocks with the year from the response, then opens the dialog input.
                repository.unlockTaxDeclaration(taxDeclarationYear, password)
                navigateToDialog()
            } else {
                // For an unprotected declaration the open is confirmed with the ViewModel's
                // taxYear property and the check-dialog flag is reset before navigating.
                repository.confirmOpen(taxYear)
                checkDialogRepository.setDialogOpened(false)

                navigateToDialog()
            }
        }
    }

    private fun saveTaxDeclarationState(
        taxDeclarationId: String,
        taxDeclarationTitle: String,
        taxYear: Int
    ) {
        // Keeps the chosen flag of the previous state; with no previous state it becomes false.
        val wasSelected = taxDeclarationStateRepository.taxDeclarationState?.taxDeclarationChosen ?: false

        val savedState = taxDeclarationStateRepository.setState(
            TaxDeclarationState(
                taxDeclarationId = taxDeclarationId,
                title = taxDeclarationTitle,
                taxDeclarationChosen = wasSelected,
                taxYear = taxYear
            )
        )

        // Clears the box filters and saves the new state to the last-dialog preferences, so both
        // refer to the newly opened declaration.
        boxFilterService.updateFilters(emptyList())
        lastDialogPreferences.saveTaxDeclarationState(savedState)
    }

    private fun openTaxDeclaration(info: TaxDeclarationInfo, password: String?) {
        // Runs the open flow with a progress explanation for opening a tax declaration.
        launchSafeWithLoading(
            {
                loadTaxDeclarationAndDialogOverview(info, password)
            },
            explanationList = listOf(
                ProgressExplanationModel("", R.string.progress_open_tax_declaration, "", 0L)
            )
        )
    }

    private suspend fun loadTaxDeclarationAndDialogOverview(
        taxDeclaration: TaxDeclarationInfo,
        password: String?
    ) {
        // Loads the declaration, stores its state, then applies the open and navigation steps; the
        // stored state has to exist first because the open step checks it.
        repository
            .loadTaxDeclaration(
                taxDeclaration.taxYear,
                taxDeclaration.id
            )
            .also { taxDeclarationState ->

                saveTaxDeclarationState(taxDeclaration.id, taxDeclaration.title, taxDeclaration.taxYear)

                openTaxDeclarationAndDialogOverview(
                    taxDeclarationResponse = taxDeclarationState,
                    password = password,
                )
            }
        // Waits 100 ms after the open flow before this suspend function returns.
        delay(100)
    }

    /**
     * Calls onCheckPassed only when the start-up check returns null; any non-null result is
     * reported instead.
     */
    private fun checkAndRun(taxYear: Int, onCheckPassed: () -> Unit) {
        appStartUpUseCase.checkDialog(
            taxYear = taxYear,
            onCheck = { result ->
                if (result != null) {
                    // A non-retryable error gets the pending action attached as its retry
                    val event = if (result is RetryableError && !result.isRetryable) {
                        result.copy(onRetry = onCheckPassed)
                    } else result
                    exceptionService.report(event)
                } else {
                    onCheckPassed()
                }
            }
        )
    }

    /**
     * Closes the declaration on the server and clears the box filters in its own launch; it is
     * used when a migration dialog is dismissed.
     */
    private fun closeTaxDeclaration(taxDeclaration: TaxDeclarationInfo) = launchSafe({
        repository.closeTaxDeclaration(taxDeclaration.taxYear, taxDeclaration.id)
        boxFilterService.clear()
    })
}
