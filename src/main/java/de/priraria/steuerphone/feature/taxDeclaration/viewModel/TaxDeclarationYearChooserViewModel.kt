/*
 * Lets the user pick a tax year and then sends them to the right place. The start-up use case
 * first checks the year's cluster. Depending on the caller and the per-year guide-mode flag, the
 * user then gets a temporary guide session, the declaration overview, a newly created declaration,
 * or a dialog about last year's declarations. The creating paths write the shared declaration
 * state before navigating, and the temporary-session path reads that state back to build its
 * target. The view model also imports a declaration from a temporary file and exposes the server's
 * tax years and a deadline check.
 */
package de.priraria.steuerphone.feature.taxDeclaration.viewModel

import qh.CoroutineDispatchers
import dagger.hilt.android.lifecycle.HiltViewModel
import de.priraria.core.network.api.modules.sessionVolatile.entities.TaxServiceNavigationMode
import de.priraria.core.network.api.modules.shared.entities.TaxType
import de.priraria.core.network.api.modules.taxDeclaration.entities.LoadTaxDeclarationResponse
import de.priraria.core.network.api.modules.taxDeclaration.entities.TaxDeclarationResponse
import de.priraria.steuerphone.feature.dialogInput.viewmodel.ComingFrom
import de.priraria.steuerphone.feature.taxDeclaration.view.YearChooserTarget
import de.priraria.steuerphone.global.navigation.toNavigationTarget
import de.priraria.feature.base.BaseViewModel
import de.priraria.feature.base.taxYear
import domain.DeclarationRepository
import taxstate.TaxDeclarationState
import directions.NavigationFactory
import errors.ErrorInfo
import featureflags.GuideModeFeatureFlag
import navigation.NavigationContent
import navigation.NavigationEvent
import navigation.NavigationSection
import navigation.NavigationTarget
import pf.RetryableServiceError
import session.SessionHandler2
import sessionvolatile.SessionVolatileRestService
import settings.ProductType
import si.ClusterDownException
import server.ServerSettings
import startup.AppStartUpUseCase
import startup.InitializeAppConfigUseCase
import taxdeclaration.TaxDeclarationRepository
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.withContext

@HiltViewModel
class TaxDeclarationYearChooserViewModel @Inject constructor(
    private val repository: TaxDeclarationRepository,
    private val serverSettings: ServerSettings,
    private val appStartUpUseCase: AppStartUpUseCase,
    private val guideModeFeatureFlag: GuideModeFeatureFlag,
    private val taxDeclarationRepository: DeclarationRepository,
    private val sessionVolatileRestService: SessionVolatileRestService,
    dispatchers: CoroutineDispatchers,
    sessionHandler: SessionHandler2,
) : BaseViewModel(dispatchers, sessionHandler) {

    fun getAvailableTaxYears(): List<Int> = serverSettings.getTaxYears()

    /**
     * True only when the year is at or above the server's minimum and the date falls before the
     * cutoff. The pattern has no time part, so for tax year Y the cutoff is the start of 31
     * January of Y+1 in the default time zone. Any moment on that day or later returns false.
     */
    fun isBeforeYearDeadline(taxYear: Int, date: Date): Boolean {
        return taxYear >= serverSettings.getMinimumTaxYear() &&
            date.before(SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY).parse("31.01.${taxYear + 1}"))
    }

    fun importTaxDeclaration(tmpFile: File) {
        // Runs under the loading indicator. A null id reports an error and leaves the temporary
        // file in place; only a successful import navigates and deletes it.
        launchSafeWithLoading({

            val taxDeclarationId = repository.importTaxDeclaration(tmpFile).id.also {
                if (it == null) exceptionService.handle(ErrorInfo("Import failed"))
            }

            if (taxDeclarationId != null) {
                navigationService.navigate(NavigationEvent.ImportSuccess)
                //delete temp file
                tmpFile.delete()
            }
        })
    }
    /**
     * Nothing is routed until the cluster check passes, or until the user confirms an unhandled
     * cluster notice, which calls the same callback.
     */
    fun onYearSelected(
        selectedTaxYear: Int,
        yearChooserTarget: YearChooserTarget,
    ) {
        checkClusterAvailability(
            selectedTaxYear,
            onCheckPassed = {
                when(yearChooserTarget) {
                    YearChooserTarget.ONBOARDING -> {
                        // I case the user creates a GUIDE tax declaration he is automatically switched to the guide mode.
                        if (guideModeFeatureFlag.isEnabled(selectedTaxYear)) {
                            createAndOpenTmpGuideSession(TaxType.EST, selectedTaxYear)
                        } else {
                            // Without guide mode, only the year is stored and the overview dialog
                            // opens; no declaration is created on this path.
                            openTaxDeclarationOverview(selectedTaxYear)
                        }
                    }

                    YearChooserTarget.TAX_DECLARATIONS_OVERVIEW -> {
                        if (guideModeFeatureFlag.isEnabled(selectedTaxYear)) {
                            // In guide mode a declaration is created first, and its id is handed
                            // on so the selection and navigation mode can be saved for it.
                            createAndOpenTaxDeclaration(taxYear = selectedTaxYear) {
                                onGuideSessionCreated(selectedTaxYear, it)
                            }
                        } else {
                            launchSafe({
                                // Loads the existing declarations so the code can see whether the
                                // previous year already has one.
                                val taxDeclarationRepres = taxDeclarationRepository.getTaxDeclarations(
                                    taxYear,
                                    ProductType.id(),
                                    serverSettings.getMinimumTaxYear(),
                                )

                                // Declarations of the year before the selected one
                                val res = taxDeclarationRepres.filter { it.taxYear == (selectedTaxYear - 1) }
                                // For a selected year Y, only declarations of year Y-1 count. If
                                // there are none, a fresh declaration is created and onboarding
                                // opens. Otherwise a dialog built for the selected year is shown.
                                if (res.isEmpty()) {
                                    createAndOpenTaxDeclaration(taxYear = selectedTaxYear) {
                                        // The onboarding navigation runs only after creation
                                        // succeeded and the new state was stored, because it is
                                        // the onCreated callback.
                                        withContext(dispatchers.io) {
                                            navigationService.navigate(
                                                NavigationEvent.Content(
                                                    NavigationContent(
                                                        section = NavigationSection.ON_BOARDING,
                                                        selectedTarget = NavigationTarget.OnBoarding,
                                                        isSecondarySection = false,
                                                    ),
                                                ),
                                            )
                                        }
                                    }
                                } else {
                                    navigationService.navigate(
                                        NavigationEvent.Dialog(
                                            NavigationFactory.previousYearDeclarations(selectedTaxYear),
                                        ),
                                    )
                                }
                            })
                        }
                    }
                }
            },
            onClusterDownException = { launchSafe({ initializeAppConfigUseCase.execute() }) },
        )
    }

    /**
     * Resets the shared state to hold only the year, with no id and no title, so the overview does
     * not show a previously opened declaration.
     */
    private fun openTaxDeclarationOverview(year: Int) {
        taxDeclarationStateRepository.setState(
            TaxDeclarationState(
                null,
                null,
                false,
                year,
            ),
        )
        val action = NavigationFactory.taxDeclarationOverview()

        navigationService.navigate(NavigationEvent.Dialog(action))
    }

    /**
     * Saves the selection and switches the year to guide navigation before opening the entry
     * cluster dialog. Both suspend calls finish before navigating.
     */
    private suspend fun onGuideSessionCreated(
        selectedTaxYear: Int,
        taxDeclarationId: String,
    ) {
        repository.saveSelection(selectedTaxYear, taxDeclarationId)
        repository.setNavigationMode(selectedTaxYear, TaxServiceNavigationMode.NAVIGATIONMODE_STEUERGUIDE)
        withContext(dispatchers.io) {
            navigationService.navigate(
                NavigationEvent.Dialog(
                    NavigationFactory.cluster("AA[M]\\NWF0001", ComingFrom.NONE),
                ),
            )
        }
    }

    /**
     * Field-injected after construction and used only as the retry action for a failed cluster
     * check.
     */
    @Inject
    lateinit var initializeAppConfigUseCase: InitializeAppConfigUseCase

    /**
     * The use case reports the outcome through its callback. A null exception means the check
     * passed and onCheckPassed runs directly.
     */
    private fun checkClusterAvailability(
        taxYear: Int,
        onCheckPassed: () -> Unit,
        onClusterDownException: () -> Unit,
    ) {
        appStartUpUseCase.checkClusterAvailability(taxYear) { ex ->
            ex?.let {
                var exceptionInfo = it
                // An unhandled cluster notice gets onCheckPassed as its action to go on, so
                // confirming the error dialog continues as if the check had passed.
                if (exceptionInfo is ClusterDownException && !exceptionInfo.isHandled) {
                    exceptionInfo = exceptionInfo.copy(
                        onContinue = onCheckPassed,
                    )
                } else if (exceptionInfo is RetryableServiceError) {
                    // For a failed or blocked start-up check, the retry reloads the app
                    // configuration instead of continuing.
                    exceptionInfo = exceptionInfo.copy(onRetry = onClusterDownException)
                }
                // Any exception that is neither an unhandled cluster notice nor retryable goes to
                // the exception service unchanged, so onCheckPassed never runs.
                exceptionService.handle(exceptionInfo)
            } ?: onCheckPassed()
        }
    }



    /**
     * Creates the declaration on the server, stores it as the current state and then calls
     * onCreated with the new id, all inside one loading coroutine.
     */
    private fun createAndOpenTaxDeclaration(
        type: TaxType = TaxType.EST,
        taxYear: Int,
        onCreated: suspend (String) -> Unit,

    ) {
        launchSafeWithLoading({
            val response = repository.createTaxDeclaration(
                serverSettings.getMinimumTaxYear(),
                TaxDeclarationResponse(taxYear = taxYear, taxType = type),
            )
            val createDate = response.createDate
            // The response counts as a success only when an id is present and the create date is
            // not exactly 0. For example, an id with a create date of 0 is reported as an error,
            // while an id with a null create date is accepted.
            if ((createDate == null || 0L != createDate) && response.id != null) {
                val id = response.id!!
                // The state is stored with the final flag set to true before onCreated runs, so
                // callbacks that navigate see the new declaration.
                taxDeclarationStateRepository.setState(
                    TaxDeclarationState(
                        id,
                        response.title,
                        false,
                        response.taxYear,
                        true,
                    ),
                )
                onCreated(id)
            } else {
                exceptionService.handle(ErrorInfo("There was a problem creating a new tax declaration"))
            }
        })
    }

    /**
     * I case the user creates a GUIDE tax declaration he is automatically switched to the guide mode.
     * In this case we are not having a session, so we need to create a new temporary session.
     */
    private fun createAndOpenTmpGuideSession(
        type: TaxType = TaxType.EST,
        taxYear: Int,
    ) {
        // The session is created first; if that call throws, no state is written and no navigation
        // happens.
        launchSafeWithLoading({
            sessionVolatileRestService.createSession(taxYear, type)

            taxDeclarationStateRepository.setState(
                TaxDeclarationState(
                    taxDeclarationId = null,
                    title = null,
                    elsterTestSessionActive = false,
                    taxYear = taxYear,
                ),
            )

            // Guide navigation mode is set for the year before the entry screen opens.
            repository.setNavigationMode(taxYear, TaxServiceNavigationMode.NAVIGATIONMODE_STEUERGUIDE)

            // Reads back the state just written to get the year. If the repository returns null
            // here, nothing navigates.
            taxDeclarationStateRepository.taxDeclarationState?.let {
                val newEntryNavigationContent = NavigationContent(
                    section = NavigationSection.MAIN,
                    selectedTarget = this@TaxDeclarationYearChooserViewModel.createLoadResponse(it.taxYear).toNavigationTarget(),
                    clusterId = "AA[M]\\NWF0001",
                    isSecondarySection = true,
                )
                navigationService.navigate(NavigationEvent.Content(newEntryNavigationContent))
            }
        })
    }



    /**
     * Builds a load response that carries only the tax year, just enough to convert it into a
     * navigation target for the guide entry screen.
     */
    private fun createLoadResponse(taxYear: Int) = LoadTaxDeclarationResponse().apply {
        this.taxDeclaration = TaxDeclarationResponse().apply { this.taxYear = taxYear }
    }
}
