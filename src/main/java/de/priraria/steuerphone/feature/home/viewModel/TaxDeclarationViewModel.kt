/*
 * Drives the tax declaration overview screen by loading the user's declarations and shadow
 * declarations, grouping them under per-year headers, and publishing the result as view state.
 * Most actions, such as opening, closing, deleting, copying or unlocking a case, run inside
 * launchSafe coroutines. Each action writes its outcome into one of two shared state flows:
 * viewStateChannel holds the screen state and dialogStateChannel holds the dialog on top of it.
 * Dialog callbacks usually reset the dialog to None and then rebuild the list or reload it from
 * the repository. The in-memory taxDeclarations list is filled by loadTaxDeclarations, and
 * transformTaxDeclarationResult reads it, so the list must be loaded before it is rebuilt.
 */
package de.priraria.steuerphone.feature.home.viewModel

import androidx.lifecycle.viewModelScope
import apierror.ServiceException
import boxfilter.BoxFilterService
import cache.CacheRepository
import common.CommonIcons
import common.CommonStrings
import core.BuhlBuildConfig
import qh.CoroutineDispatchers
import core.calendarOf
import dagger.hilt.android.lifecycle.HiltViewModel
import de.priraria.core.network.api.ResultStatus
import de.priraria.core.network.api.ServiceErrorResponse
import de.priraria.core.network.api.modules.taxDeclaration.entities.TaxDeclarationResponse
import de.priraria.steuerphone.feature.dialogInput.view.CustomersRecruitCustomersFragment
import de.priraria.steuerphone.feature.dialogOverview.model.LastDialogPreferences
import de.priraria.feature.base.BaseViewModel
import de.priraria.feature.base.taxYear
import de.priraria.steuerphone.progressbar.model.LoadingType
import designsystem.DesignIcons
import directions.TaxDeclarationOverviewDirections
import domain.DeclarationRepository
import de.priraria.box.filter.entities.Filter
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import logging.AppLogger
import mapper.toTaxDeclarationItem
import menu.MenuAction
import menu.MenuActionVisibility
import menu.MenuTitle
import model.DeclarationState
import model.DeclarationStatus
import model.TaxDeclarationCase
import taxstate.TaxDeclarationState
import navigation.NavigationTarget
import overview.DialogState
import overview.TaxDeclarationEvent
import overview.TaxDeclarationItem
import overview.TaxDeclarationViewState
import overview.TaxYearItem
import settings.CommonSettingsRepository
import purchase.PurchaseManager
import recruit.RecruitIcons
import remoteconfig.RemoteConfigRepository
import session.SessionHandler
import server.ServerSettings
import settings.TaxYears
import startup.AppStartUpUseCase
import taxdeclaration.SetTaxDeclarationFlagUseCase
import taxdeclaration.TaxDeclarationRepository
import taxdeclarationui.TaxDeclarationStrings
import version.Version
import version.parseVersion
import version.parseVersionOrNull
import java.util.Date
import javax.inject.Inject

/**
 * Holds the overview's state for its lifetime, and wires the tax declaration, purchase, remote
 * config and settings repositories into the screen's actions; the dispatchers and session handler
 * are only handed to BaseViewModel.
 */
@HiltViewModel
class TaxDeclarationViewModel @Inject constructor(
    private val repository: TaxDeclarationRepository,
    private val remoteConfigRepository: RemoteConfigRepository,
    private val lastDialogPreferences: LastDialogPreferences,
    private val declarationRepository: DeclarationRepository,
    private val serverSettings: ServerSettings,
    private var buhlBuildConfig: BuhlBuildConfig,
    private val appStartUpUseCase: AppStartUpUseCase,
    private val boxFilterService: BoxFilterService,
    private val cacheRepository: CacheRepository,
    private val setTaxDeclarationFlagUseCase: SetTaxDeclarationFlagUseCase,
    private val commonSettingsRepository: CommonSettingsRepository,
    private val purchaseManager: PurchaseManager,
    dispatchers: CoroutineDispatchers,
    sessionHandler: SessionHandler
) : BaseViewModel(
    dispatchers,
    sessionHandler
) {

    companion object

    /**
     * Last list fetched by loadTaxDeclarations. It is replaced as a whole on every fetch and stays
     * empty until the first fetch, in which case transformTaxDeclarationResult builds groups from
     * shadow declarations alone.
     */
    private var taxDeclarations: List<TaxDeclarationCase> = emptyList()

    internal val viewStateChannel =
        MutableStateFlow<TaxDeclarationViewState>(TaxDeclarationViewState.Initial)
    internal val dialogStateChannel = MutableStateFlow<DialogState>(DialogState.None)

    /**
     * Handed to error states and to the Loaded state as their retry callback; each call forces a
     * fresh fetch and returns the list-loading job from load.
     */
    internal val reloadAction: () -> Job = {
        load(forceUpdate = true)
    }

    /**
     * Swaps the menu of a Loaded state for one built from the shop URL response, where the recruit
     * entry appears only when the result is ResultStatus.TRUE; other states pass through
     * unchanged. Because sharing starts eagerly in viewModelScope, the value is kept current even
     * with no collector.
     */
    val overviewStateFlow: StateFlow<TaxDeclarationViewState> = viewStateChannel.combine(
        purchaseManager.shopUrlFlow()
    ) { state, shopUrlResponse ->
        (state as? TaxDeclarationViewState.Loaded)?.copy(
            menuActions = buildMenuItems(
                shopUrlResponse?.result == ResultStatus.TRUE
            )
        ) ?: state
    }.stateIn(
        viewModelScope, SharingStarted.Eagerly, TaxDeclarationViewState.Initial
    )

    val purchasedProductIds: Flow<Set<Int>> = purchaseManager.purchaseStatus().map { it.purchasedProductIds }

    /**
     * With a replay slot of one and DROP_OLDEST, tryEmit never fails, and a newer event overwrites
     * one not yet collected.
     */
    private val eventChannel = MutableSharedFlow<TaxDeclarationEvent>(
        replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    // An event is delivered only once; the replayed value is dropped as soon as it is collected.
    @OptIn(ExperimentalCoroutinesApi::class)
    val eventFlow: Flow<TaxDeclarationEvent> = eventChannel.onEach {
        eventChannel.resetReplayCache()
    }

    /**
     * Exposes the same mutable instance, only typed read-only.
     */
    val dialogStateFlow: StateFlow<DialogState> = dialogStateChannel

    /**
     * The access check reports its answer through a callback, so onCheckPassed may run after this
     * method returns; if the year is unavailable, the locked dialog is shown instead.
     */
    private fun checkTaxYearAccess(taxYear: Int, onCheckPassed: () -> Unit) {
        appStartUpUseCase.checkTaxYearAvailable(taxYear) { isAvailable ->
            if (isAvailable) {
                onCheckPassed()
            } else {
                showLockedDialog()
            }
        }
    }

    /**
     * The Closing state is set before the coroutine starts. After the server call, the box filters
     * are cleared and the list is rebuilt from the cached taxDeclarations without fetching it
     * again.
     */
    internal fun closeTaxDeclaration(item: TaxDeclarationItem): Job {
        viewStateChannel.value = TaxDeclarationViewState.InProgress.Closing
        return launchSafe({
            repository.closeTaxDeclaration(
                item.taxYear,
                item.id
            )
            boxFilterService.clear()
            viewStateChannel.value = transformTaxDeclarationResult()
        })
    }

    private fun createTaxYearItem(taxYear: Int): TaxYearItem {
        // A year is active only if it is the server's current tax year or later and today is
        // before the cutoff; for taxYear 2024 the cutoff comes from calendarOf(2025, 0, 31).
        val isCurrentOrLater = taxYear >= serverSettings.currentTaxYear()
        val isBeforeDeadline = Date().before(calendarOf(taxYear + 1, 0, 31).time)
        return TaxYearItem(taxYear = taxYear, active = isCurrentOrLater && isBeforeDeadline) {
            // Tapping the header of a year emits a one-shot event carrying that header's year.
            eventChannel.tryEmit(TaxDeclarationEvent.ShowEmptyInfo(taxYear))
        }
    }

    fun deleteCase(
        item: TaxDeclarationItem, forceDelete: Boolean = false
    ) {
        launchSafe({
            // Refetches first so that the migrated flag and password status are checked against
            // fresh data; this fetch also rebuilds the view state.
            loadTaxDeclarations(forceUpdate = true)
            val selected = taxDeclarations.firstOrNull {
                it.id == item.id
            }
            when {
                // Blank items skip the password check, and their confirmation always deletes with
                // forceDelete true.
                item is TaxDeclarationItem.Blank -> {
                    dialogStateChannel.value = DialogState.ConfirmDelete(
                        item,
                        onOk = {
                            deleteDeclaration(item, true)
                        },
                        onCancel = {
                            dialogStateChannel.value = DialogState.None
                        }
                    )
                }

                (selected as TaxDeclarationCase.EditedCase).isMigrated -> {
                    // Migrated cases cannot be deleted here; they only get a Locked dialog that
                    // closes itself.
                    dialogStateChannel.value = DialogState.Locked {
                        dialogStateChannel.value = DialogState.None
                    }
                }

                else -> {
                    // Asks the server whether the case is password protected; if so, the password
                    // dialog is shown in delete mode and deletion waits for a correct password.
                    val response = repository.isPasswordProtected(item.taxYear, item.id)
                    if (response.result) {
                        dialogStateChannel.value = DialogState.Password(
                            item,
                            isDelete = true,
                            onOk = { password ->
                                deletePasswordProtectedTaxDeclaration(password, item)
                            },
                            onCancel = {
                                dialogStateChannel.value = DialogState.None
                            }
                        )
                    } else {
                        dialogStateChannel.value = DialogState.Delete(
                            item,
                            onOk = {
                                deleteDeclaration(item, forceDelete)
                            },
                            onCancel = {
                                dialogStateChannel.value = DialogState.None
                            }
                        )
                    }
                }
            }
        }, exceptionBlock = {
            dialogStateChannel.value = DialogState.None
            viewStateChannel.value = TaxDeclarationViewState.Error.General(reloadAction)
        })
    }

    /**
     * Deletes through the declaration repository and acts on the returned state. A Blocked state
     * shows the server's title, message and button texts; confirming restarts deleteCase with
     * forceDelete true, and cancelling reloads. Unknown reloads at once.
     */
    internal fun deleteDeclaration(item: TaxDeclarationItem, forceDelete: Boolean) {
        launchSafe({
            val deleteLocalState = declarationRepository.deleteTaxDeclaration(
                item.taxYear, item.id, forceDelete
            )
            when (deleteLocalState) {
                DeclarationState.Ok -> viewStateChannel.value =
                    TaxDeclarationViewState.Error.General(reloadAction)

                is DeclarationState.Blocked -> dialogStateChannel.value = DialogState.Blocked(
                    title = deleteLocalState.title,
                    message = deleteLocalState.message,
                    main = deleteLocalState.main,
                    alternative = deleteLocalState.alternative,
                    onOk = {
                        deleteCase(item, forceDelete = true)
                    },
                    onCancel = {
                        load(true)
                    },
                )

                DeclarationState.Unknown -> load(true)
            }
        })
    }

    /**
     * A correct password closes the dialog and deletes with forceDelete true. A wrong password
     * reopens the delete-mode password dialog with both flags true, and its OK retries this same
     * method.
     */
    internal fun deletePasswordProtectedTaxDeclaration(userInput: String, item: TaxDeclarationItem) {
        launchSafe({
            val response = repository.checkPassword(item.taxYear, item.id, userInput)
            if (response.result) {
                dialogStateChannel.value = DialogState.None
                deleteDeclaration(item, true)
            } else {
                dialogStateChannel.value = DialogState.Password(
                    item,
                    true,
                    true,
                    onOk = { password ->
                        deletePasswordProtectedTaxDeclaration(password, item)
                    },
                    onCancel = {
                        dialogStateChannel.value = DialogState.None
                        load(true)
                    },
                )
            }
        }, exceptionBlock = {
            if ((it as? ServiceException)?.statusCode == 453) {
                dialogStateChannel.value = DialogState.Password(
                    item,
                    true,
                    true,
                    onOk = { password ->
                        deletePasswordProtectedTaxDeclaration(password, item)
                    },
                    onCancel = {
                        dialogStateChannel.value = DialogState.None
                        load(true)
                    },
                )
            }
        })
    }

    /**
     * Sets the flag for the taxYear in scope, builds the navigation to that year and loads the
     * year's data, in that order. The TaxYearLoaded state is returned only once all three succeed,
     * so a failure in loadTaxYearData emits no navigation.
     */
    private suspend fun getTaxDeclarationLoaded(isMigrated: Boolean): TaxDeclarationViewState.TaxYearLoaded {
        setTaxDeclarationFlagUseCase.execute(taxYear)
        val directions = TaxDeclarationOverviewDirections.actionToTaxYear(
            menuItemSelectedId = null,
            elster = true,
            isMigrated = isMigrated,
        )
        repository.loadTaxYearData(taxYear)
        return TaxDeclarationViewState.TaxYearLoaded(directions)
    }

    private fun handleTaxDeclarationStateError(error: ServiceException, item: TaxDeclarationItem) {
        val body = error.errorBody as? ServiceErrorResponse
        // The case state is read from the error body; a missing body or state, or CLOSED, falls
        // through to DialogState.None.
        dialogStateChannel.value = when (body?.info?.state?.let { mapTaxDeclarationState(it) }) {
            DeclarationStatus.LOCKED -> {
                DialogState.Action(item, onOk = {
                    dialogStateChannel.value = DialogState.None
                    launchSafe({ viewStateChannel.value = transformTaxDeclarationResult() })
                })
            }

            // For an opened case, confirming closes it on the server and then runs openNormalCase
            // again for the same item; a failure of either step shows the general error.
            DeclarationStatus.OPENED -> {
                DialogState.Closing(item, onOk = { closingCase ->
                    dialogStateChannel.value = DialogState.None
                    launchSafe({
                        repository.closeTaxDeclaration(closingCase.taxYear, closingCase.id)
                        openNormalCase(closingCase)
                    }, exceptionBlock = {
                        viewStateChannel.value = TaxDeclarationViewState.Error.General(reloadAction)
                    })
                }, onCancel = {
                    dialogStateChannel.value = DialogState.None
                    launchSafe({ viewStateChannel.value = transformTaxDeclarationResult() })
                })
            }

            else -> DialogState.None
        }
    }

    /**
     * An update is required only when the installed version sorts below the remote actualVersion.
     * For example, installed 5.1.0 with remote 5.2.0 gives UpdateRequired, while equal versions
     * give UpdateOptional.
     */
    private fun showUpdateRequiredDialog(error: ServiceException, item: TaxDeclarationItem) {
        val isUpdateRequired: Boolean = try {
            val currentAppVersion = parseVersion(buhlBuildConfig.versionName())
            val actualAppVersion: Version = remoteConfigRepository
                .getAppFeatureConfig()
                ?.common
                ?.actualVersion?.let { parseVersionOrNull(it) }
                ?: currentAppVersion
            currentAppVersion < actualAppVersion
        } catch (e: Throwable) {
            AppLogger.e(e)
            false
        }

        val onOk: () -> Unit = {
            dialogStateChannel.value = DialogState.None
            launchSafe({ viewStateChannel.value = transformTaxDeclarationResult() })
        }

        val state: DialogState = if (isUpdateRequired) {
            // Both dialogs take the server's alternativeMessage, or an empty string if there is
            // none, and share one OK action that rebuilds the list.
            DialogState.UpdateRequired(
                item, alternativeMessage = (error
                    .errorBody as? ServiceErrorResponse)
                    ?.info
                    ?.alternativeMessage
                    ?: "",
                onOk = onOk
            )
        } else {
            DialogState.UpdateOptional(
                item, alternativeMessage = (error
                    .errorBody as? ServiceErrorResponse)
                    ?.info
                    ?.alternativeMessage
                    ?: "",
                onOk = onOk
            )
        }

        dialogStateChannel.value = state
    }

    private fun showSaveErrorDialog(item: TaxDeclarationItem) {
        dialogStateChannel.value = DialogState.SaveError(
            item, onOk = {
                dialogStateChannel.value = DialogState.None
                launchSafe({ viewStateChannel.value = transformTaxDeclarationResult() })
            }
        )
    }

    /**
     * Picks the handler by status code, in order. A 412 goes to the case state handling. A 555
     * with error code SP_IO_SAVED_WITH_NEWER_VERSION goes to the version dialog, and any other 555
     * to the save error dialog. Every other failure, including one that is not a ServiceException,
     * shows the general error.
     */
    private fun showAnyError(
        error: Throwable,
        item: TaxDeclarationItem
    ) {
        val serviceError = error as? ServiceException
        val body = serviceError?.errorBody as? ServiceErrorResponse
        if (serviceError != null && serviceError.statusCode == 412) {
            handleTaxDeclarationStateError(serviceError, item)
        } else if (serviceError != null && serviceError.statusCode == 555 && body?.error?.errorCode == "SP_IO_SAVED_WITH_NEWER_VERSION") {
            showUpdateRequiredDialog(serviceError, item)
        } else if (serviceError != null && serviceError.statusCode == 555) {
            showSaveErrorDialog(item)
        } else {
            viewStateChannel.value = TaxDeclarationViewState.Error.General(reloadAction)
        }
    }

    /**
     * Passes 2023, the latest tax year and the server's current tax year to the repository, stores
     * the result and rebuilds the view state from it.
     */
    private suspend fun loadTaxDeclarations(forceUpdate: Boolean) {
        taxDeclarations = declarationRepository.getTaxDeclarations(
            2023,
            TaxYears.latestTaxYear(),
            serverSettings.currentTaxYear(),
            forceUpdate
        )
        viewStateChannel.value = transformTaxDeclarationResult()
    }

    /**
     * The case's own tax year must pass the access check before anything is opened or offered for
     * copying.
     */
    internal fun confirmTaxYearForCase(item: TaxDeclarationItem) {
        checkTaxYearAccess(item.taxYear) {
            showEditCase(item)
        }
    }

    /**
     * Loads the case and saves it as the current declaration state, including the box filter,
     * before checking for a password. With autoOpen and a password given, it unlocks directly and
     * marks the case as migrated. Otherwise a password dialog asks for it, or the year screen
     * opens with isMigrated equal to autoOpen.
     */
    internal fun openNormalCase(
        item: TaxDeclarationItem,
        autoOpen: Boolean = false,
        passWordForOpen: String? = null
    ) {
        viewStateChannel.value = TaxDeclarationViewState.InProgress.Opening
        launchSafe({
            val response = repository.loadTaxDeclaration(item.taxYear, item.id)
            saveTaxDeclarationState(
                item.id, item.title, item.taxYear, response.elsterTestSessionActive ?: false
            )
            if (response.passwordRequired == true) {
                when {
                    autoOpen && passWordForOpen != null -> {
                        unlockTaxDeclaration(
                            passWordForOpen, item, true
                        )
                    }

                    else -> {
                        dialogStateChannel.value = DialogState.Password(
                            item, onOk = { password ->
                                unlockTaxDeclaration(password, item)
                            }, onCancel = {
                                dialogStateChannel.value = DialogState.None
                                load(true)
                            }
                        )
                    }
                }
                transformTaxDeclarationResult()
            } else {
                viewStateChannel.value = getTaxDeclarationLoaded(
                    isMigrated = autoOpen
                )
            }
        }, exceptionBlock = {
            showAnyError(it, item)
        })
    }

    internal fun showEditCase(item: TaxDeclarationItem) {
        // The cache is cleared for every item, whether it is blank or not.
        cacheRepository.clearCache()
        when (item) {
            is TaxDeclarationItem.Blank -> {
                // A blank item of year Y offers a copy into year Y+1; confirming starts the copy
                // and then closes the dialog.
                dialogStateChannel.value = DialogState.EditCase(
                    item.taxYear + 1, item, onOk = {
                        copyCase(item)
                        dialogStateChannel.value = DialogState.None
                    }, onDismiss = {
                        dialogStateChannel.value = DialogState.None
                    }
                )
            }

            else -> {
                openNormalCase(item)
            }
        }
    }

    /**
     * The target year is item.taxYear + 1, so a 2023 item is copied into 2024. That year must pass
     * the access check first. After the copy, the list is fetched again and shows the new case.
     */
    private fun copyCase(item: TaxDeclarationItem, repeater: String? = null, name: String? = null) {
        val selectedTaxYear = item.taxYear + 1
        checkTaxYearAccess(selectedTaxYear) {
            viewStateChannel.value = TaxDeclarationViewState.InProgress.Copying
            launchSafe({
                repository.copyCase(selectedTaxYear, item.id, repeater, name)
                loadTaxDeclarations(forceUpdate = true)
            }, exceptionBlock = {
                dialogStateChannel.value = DialogState.None
                viewStateChannel.value = TaxDeclarationViewState.Error.General(reloadAction)
            })
        }
    }

    /**
     * Builds the overview menu. The recruit entry is present only when ssv is true, and its badge
     * shows while recruitCustomersSeen is false. The flag is set only after the title has been
     * built, so the badge appears on the first build and not on later ones.
     */
    private fun buildMenuItems(ssv: Boolean): List<MenuAction> {
        val recruitCustomersAction = MenuAction(
            MenuTitle.WithBadge(CommonStrings.recruitCustomers, !commonSettingsRepository.recruitCustomersSeen),
            RecruitIcons.recruitCustomers,
            CommonIcons.recruitCustomers,
            MenuActionVisibility.ALWAYS
        ) {
            val simpleName = CustomersRecruitCustomersFragment::class.java.simpleName
            navigationService.navigate(
                NavigationTarget.Fragment(simpleName) {}
            )
        }
        val menuItems = listOfNotNull(
            if (ssv) recruitCustomersAction else null,
            MenuAction(
                MenuTitle.Text(TaxDeclarationStrings.taxDeclarationMenu),
                DesignIcons.menu,
                DesignIcons.menu,
                MenuActionVisibility.ALWAYS
            ) {
                // Opening settings is ignored while the published overview state is any InProgress
                // state.
                if (overviewStateFlow.value !is TaxDeclarationViewState.InProgress) {
                    navigationService.navigate(
                        NavigationTarget.Directions(TaxDeclarationOverviewDirections.actionToSettings())
                    )
                }
            }
        )
        if (ssv) {
            commonSettingsRepository.recruitCustomersSeen = true
        }
        return menuItems
    }

    /**
     * Stores the chosen case as the current declaration state, then narrows the box filter to its
     * tax year and saves the object returned by setState in the last-dialog preferences.
     */
    private fun saveTaxDeclarationState(
        taxDeclarationId: String,
        taxDeclarationTitle: String,
        taxYear: Int,
        elsterTestSessionActive: Boolean
    ) {
        taxDeclarationStateRepository.setState(
            TaxDeclarationState(
                taxDeclarationId = taxDeclarationId,
                title = taxDeclarationTitle,
                elsterTestSessionActive = elsterTestSessionActive,
                taxYear = taxYear,
            )
        ).also {
            boxFilterService.setFilters(
                values = listOf(
                    Filter.TaxYear.Year(taxYear = taxYear)
                )
            )
            lastDialogPreferences.saveTaxDeclarationState(it)
        }
    }

    private fun showLockedDialog() {
        // On a MutableStateFlow, tryEmit always succeeds and has the same effect as assigning
        // value.
        dialogStateChannel.tryEmit(DialogState.TaxYearLocked {
            dialogStateChannel.value = DialogState.None
        })
    }

    internal suspend fun transformTaxDeclarationResult(): TaxDeclarationViewState {
        var firstTaxDeclarationId: String? = null
        // Because the sort is stable, the first entry in the list order of the highest year is
        // marked as first, and its id becomes the scroll target. Shadow items are never marked
        // first.
        val taxDeclarationsByYear = taxDeclarations
            .sortedByDescending { it.taxYear }
            .mapIndexed { index, case ->
                val isFirst = index == 0
                if (isFirst) {
                    firstTaxDeclarationId = case.id
                }
                case.toTaxDeclarationItem(isFirst)
            }
            .groupBy { it.taxYear }

        // Shadow declarations of a tax year are offered for the following tax year.
        val shadowTaxDeclarations = run {
            // The request suspends the caller's coroutine until the shadow declarations are
            // returned, so no thread is blocked while waiting for it.
            declarationRepository.getShadowTaxDeclarations(
                taxYear,
                TaxYears.latestTaxYear(),
                serverSettings.currentTaxYear()
            )
                .sortedByDescending { it.taxYear }
                .map { it.toTaxDeclarationItem(false) }
                .groupBy { it.taxYear + 1 }
        }

        // Adding the two key sets merges the years, so a year with both kinds of entry gets one
        // header, with regular items before shadow items. The headers are then sorted newest
        // first.
        val grouped = (taxDeclarationsByYear.keys + shadowTaxDeclarations.keys)
            .associate { year ->
                val base = taxDeclarationsByYear[year] ?: emptyList()
                val shadow = shadowTaxDeclarations[year] ?: emptyList()
                createTaxYearItem(year) to (base + shadow)
            }
            .toSortedMap(compareByDescending { it.taxYear })

        // Counts the rows up to the first declaration, including one header row per tax year.
        var openIndex = 0
        for ((_, items) in grouped) {
            val index = items.indexOfFirst {
                it !is TaxDeclarationItem.Blank && firstTaxDeclarationId == it.id
            }
            // A group without the target adds its size plus one header row; the group that holds
            // it adds its index plus one and stops the scan. For example, a 2025 shadow group of 1
            // item followed by the target at index 0 of 2024 gives 2 + 1 = 3. With no match
            // anywhere, every row is counted.
            openIndex += if (index == -1) items.size + 1 else index + 1
            if (index != -1) {
                break
            }
        }

        // The menu built here without the recruit entry is replaced by overviewStateFlow whenever
        // a shop URL response arrives.
        return TaxDeclarationViewState.Loaded(
            taxDeclarations = grouped,
            scrollToPosition = openIndex,
            hasMoreItems = grouped.values.flatten().size > openIndex,
            menuActions = buildMenuItems(false),
            onOpenCase = {
                confirmTaxYearForCase(it)
            },
            onReload = reloadAction,
            onDeleteCase = {
                deleteCase(it)
            },
            onCloseCase = {
                closeTaxDeclaration(it)
            },
        )
    }

    /**
     * A response without a taxDeclaration shows the general error; otherwise the year screen opens
     * with the given isMigrated.
     */
    internal fun unlockTaxDeclaration(
        password: String, item: TaxDeclarationItem, isMigrated: Boolean = false
    ) {
        launchSafe({
            repository.unlockTaxDeclaration(item.taxYear, password).let {
                if (it.taxDeclaration == null) {
                    viewStateChannel.value = TaxDeclarationViewState.Error.General(
                        reloadAction
                    )
                } else {
                    viewStateChannel.value = getTaxDeclarationLoaded(
                        isMigrated = isMigrated
                    )
                }
            }
        }, exceptionBlock = {
            if ((it as? ServiceException)?.statusCode == 453) {
                dialogStateChannel.value = DialogState.Password(
                    item,
                    reason = true,
                    onOk = { password ->
                        unlockTaxDeclaration(password, item)
                    },
                    onCancel = {
                        dialogStateChannel.value = DialogState.None
                        load(true)
                    },
                )
            }
        })
    }

    /**
     * Shows Loading without the loading dialog and starts the list fetch. Product and purchase
     * refreshes run in a separate coroutine whose failures are ignored. Only the list job is
     * returned, so joining it does not wait for the purchase refreshes.
     */
    fun load(forceUpdate: Boolean = false): Job {
        viewStateChannel.value = TaxDeclarationViewState.InProgress.Loading
        loadingDialogService.setLoadingType(LoadingType.DontShow)
        val job = launchSafe({
            loadTaxDeclarations(forceUpdate)
        }, exceptionBlock = {
            viewStateChannel.value = TaxDeclarationViewState.Error.General(
                reloadAction
            )
        })
        launchSafeIgnoreExceptions({
            purchaseManager.refreshProducts(forceUpdate)
            purchaseManager.refreshPurchases(forceUpdate)
        })
        return job
    }

    fun logout() {
        authenticationService.logout()
    }

    /**
     * Maps each of the three response states to the status of the same name; the when has no else
     * branch, so all three cases must stay covered.
     */
    private fun mapTaxDeclarationState(taxDeclarationState: TaxDeclarationResponse.TaxDeclarationState): DeclarationStatus {
        return when (taxDeclarationState) {
            TaxDeclarationResponse.TaxDeclarationState.OPENED -> DeclarationStatus.OPENED
            TaxDeclarationResponse.TaxDeclarationState.CLOSED -> DeclarationStatus.CLOSED
            TaxDeclarationResponse.TaxDeclarationState.LOCKED -> DeclarationStatus.LOCKED
        }
    }

    /** Shows the info on an empty declaration of the tax year in use. */
    fun showInfoEmptyTaxDeclaration() {
        eventChannel.tryEmit(TaxDeclarationEvent.ShowEmptyInfo(taxYear))
    }
}
