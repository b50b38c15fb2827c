/*
 * Drives the screen that lists a user's income tax declarations and opens, closes, unlocks,
 * migrates or deletes them through the overview repository. On creation it reads an optional load
 * response from JSON and takes one of three paths: navigate straight to a requested dialog, open
 * the passed declaration, or load the list or store an anonymous temporary session. The currently
 * open declaration lives in the shared state repository, and setTaxDeclarationState writes it
 * before any open or navigation, because navigateToDialog and unlockTaxDeclaration throw without
 * it. Loaded declarations are kept raw in rawTaxDeclarations, then filtered, sorted and grouped
 * into per-year sections before being posted to the view. Results flow back to the fragment
 * through LiveData: list updates, password checks, navigation targets and exceptions.
 */
package de.priraria.steuerphone2020.feature.tax_declaration.overview_list.view_model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.dialog_overview.model.LastDialogPreferences
import de.priraria.steuerphone2020.feature.dialog_overview.model.LoadTaxDeclarationResponse_V_1_0
import de.priraria.steuerphone2020.feature.tax_declaration.overview_list.contract.ITaxDeclarationsOverviewRepository
import de.priraria.steuerphone2020.feature.tax_declaration.overview_list.contract.ITaxDeclarationsOverviewViewModel
import de.priraria.steuerphone2020.feature.tax_declaration.overview_list.contract.TaxDeclarationsOverviewError
import de.priraria.steuerphone2020.feature.tax_declaration.overview_list.model.UnlockTaxDeclarationForDeletionResult
import de.priraria.steuerphone2020.feature.tax_declaration.overview_list.view.TaxDeclarationModel
import de.priraria.steuerphone2020.feature.tax_declaration.overview_list.view.TaxDeclarationModel.TaxDeclarationListViewType
import de.priraria.steuerphone2020.feature.tax_declaration.overview_list.view.TaxDeclarationsOverviewFragmentDirections
import de.priraria.steuerphone2020.feature.tax_declaration.overview_list.view.YearChooserTarget
import de.priraria.steuerphone2020.feature.tracking.Tracking
import de.priraria.steuerphone2020.feature.v1_welcome.IV1WelcomeRepository
import de.priraria.steuerphone2020.global.extensions.getEditingViewState
import de.priraria.steuerphone2020.global.livedata.SingleLiveData
import de.priraria.steuerphone2020.global.model.Anonymous
import de.priraria.steuerphone2020.global.model.BuhlException
import de.priraria.steuerphone2020.global.model.BuhlNavigation
import de.priraria.steuerphone2020.global.model.DeepLink
import de.priraria.steuerphone2020.global.model.ICheckDialogRepository
import de.priraria.steuerphone2020.global.model.NavigationActivities
import de.priraria.steuerphone2020.global.model.NavigationDirection
import de.priraria.steuerphone2020.global.model.ProgressExplanationModel
import de.priraria.steuerphone2020.global.model.TaxDeclarationStateModel
import de.priraria.steuerphone2020.global.model.TaxType
import de.priraria.steuerphone2020.global.model.serverYear
import de.priraria.steuerphone2020.global.network.ISessionHandler
import de.priraria.steuerphone2020.global.network.model.CheckIsPasswordProtectedResult
import de.priraria.steuerphone2020.global.network.model.TaxDeclarationResult_V_1_0
import de.priraria.steuerphone2020.global.network.util.IDispatcher
import de.priraria.steuerphone2020.global.repository.IDeepLinkRepository
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository
import de.priraria.steuerphone2020.global.server_settings.taxYearToServerYear
import de.priraria.steuerphone2020.global.viewmodel.BaseViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Timer
import java.util.TimerTask

class TaxDeclarationsOverviewViewModel(
	internal val taxDeclarationStateRepository: ITaxDeclarationStateRepository,
	private val deepLinkRepository: IDeepLinkRepository,
	private val v1WelcomeRepository: IV1WelcomeRepository,
	internal val repository: ITaxDeclarationsOverviewRepository,
	private val checkDialogRepository: ICheckDialogRepository,
	private val lastDialogPreferences: LastDialogPreferences,
	private val anonymous: Anonymous?,
	gson: Gson,
	loadTaxDeclarationResponseString: String?,
	private val dialogToOpen: String?,
	onBoardingSelectedYear: Int?,
	dispatcher: IDispatcher,
	sessionHandler: ISessionHandler,
) : BaseViewModel(dispatcher, sessionHandler, taxDeclarationStateRepository), ITaxDeclarationsOverviewViewModel {

	/**
	 * Set by removeTaxDeclaration together with taxDeclarationToUpdate so the view can update the
	 * single removed row; updateIsComplete clears all three.
	 */
	override var isDelete: Boolean = false
	override var isUpdate: Boolean = false
	override var taxDeclarationToUpdate: TaxDeclarationModel? = null
	/**
	 * True while a close request runs; openTaxDeclaration ignores taps while it is set.
	 */
	internal var isClosingTaxDeclaration = false

	companion object {
		/**
		 * Milliseconds loadTaxDeclarationAndDialogOverview waits after posting navigation.
		 */
		private const val DELAY = 100L
		/**
		 * Prefix of each year section header, e.g. "Steuererklärung 2020".
		 */
		const val myEst = "Steuererklärung";
	}
	
	/**
	 * Handle of the running list load; loadTaxDeclarations starts no second load while it is
	 * active.
	 */
	private var taxDeclarationsLoadingJob: Job? = null

	private var unlockTaxDeclarationForDeletionResult = MutableLiveData<UnlockTaxDeclarationForDeletionResult>()
	override val unlockTaxDeclarationForDeletionResultLiveData: LiveData<UnlockTaxDeclarationForDeletionResult>
		get() = unlockTaxDeclarationForDeletionResult

	private var checkIsPasswordProtectedResult = SingleLiveData<CheckIsPasswordProtectedResult>()
	override val checkIsPasswordProtectedResultLiveData: LiveData<CheckIsPasswordProtectedResult>
		get() = checkIsPasswordProtectedResult

	private val mutableTaxDeclarations = MutableLiveData<List<TaxDeclarationModel>>()
	override val taxDeclarations: LiveData<List<TaxDeclarationModel>>
		get() = mutableTaxDeclarations
	/**
	 * Same data as taxDeclarations, exposed under a second contract name.
	 */
	override val taxDeclarationsLiveData: LiveData<List<TaxDeclarationModel>>
		get() = mutableTaxDeclarations

	/**
	 * Carries the server year of a declaration that needs a password before it opens;
	 * unlockTaxDeclaration resets it to null after a successful unlock.
	 */
	override val taxYearForPasswordProtectedDeclarationLiveData: MutableLiveData<Int?> = MutableLiveData()

	/**
	 * Unfiltered list from the last load or local removal; local removals index into it so they
	 * need no server reload.
	 */
	private var rawTaxDeclarations: List<TaxDeclarationResult_V_1_0> = listOf()
	/**
	 * Dialog path from the last load response, handed on to the dialog overview when navigating.
	 */
	private var lastOpenedDialogPath: String? = null

	init {
		// Opens a tax declaration passed in, otherwise loads the list or stores the temporary session
		val loadTaxDeclarationResponse: LoadTaxDeclarationResponse_V_1_0? =
			gson.fromJson(loadTaxDeclarationResponseString, LoadTaxDeclarationResponse_V_1_0::class.java)
		// Gson returns null for a null JSON string, so a missing response string takes the else
		// branch.
		if (loadTaxDeclarationResponse != null) {
			lastOpenedDialogPath = loadTaxDeclarationResponse.dialogPath
			// A requested dialog skips the list and password handling and navigates directly; an
			// empty id is stored when the declaration has none.
			if (dialogToOpen != null) {
				loadTaxDeclarationResponse.taxDeclaration?.let { taxDeclaration ->
					setTaxDeclarationState(
						taxDeclarationId = taxDeclaration.id ?: "",
						taxYear = taxDeclaration.year
					)
				}
				navigateToDialog()
			} else {
				openTaxDeclarationOrLoadTaxDeclarations(loadTaxDeclarationResponse)
			}
		} else {
			// Stores the onboarding year in the state first, since storing an anonymous temporary
			// session reads its server year from that state.
			onBoardingSelectedYear?.let {
				setTaxDeclarationState(taxDeclarationId = "", taxYear = it)
			}
			loadTaxDeclarationsOrStoreTempSession()
		}
	}

	override val v1MigrationStatus: Boolean?
		get() = v1WelcomeRepository.migrationStatus

	override fun saveClearV1MigrationData() {
		// Clears v1 data only when no migration status is recorded, no v1 tax data remains and a
		// v1 email is still stored.
		if (v1WelcomeRepository.migrationStatus == null && v1WelcomeRepository.v1TaxData.isEmpty() && v1WelcomeRepository.v1Email != null) {
			v1WelcomeRepository.clearV1Data()
		}
	}

	override fun resetV1MigrationStatus() {
		v1WelcomeRepository.resetV1MigrationStatus()
	}

	/**
	 * Hides a migration shadow row on the server; a model without taxYear is ignored.
	 */
	override fun hideMigrationVisibility(taxDeclarationModel: TaxDeclarationModel) {
		if (taxDeclarationModel.taxYear != null) {
			launchSafe(work = {
				val modificationResult = repository.setMigrationVisibility(
					taxYear = taxDeclarationModel.taxYear!!,
					taxDeclarationId = taxDeclarationModel.taxDeclarationId,
					isVisible = false,
				)
				if (modificationResult.result == true) {
					// Success removes the row locally; failure resets the pending row flags and
					// reloads the full list so the view matches the server.
					removeTaxDeclaration(taxDeclarationModel)
				} else {
					updateIsComplete()
					loadTaxDeclarations()
				}
			})
		}
	}

	override fun updateIsComplete() {
		isUpdate = false
		isDelete = false
		taxDeclarationToUpdate = null
	}

	override fun isTaxDeclarationPasswordProtected(
		taxDeclarationId: String,
		serverYear: Int,
		adapterPosition: Int,
	) {
		// The result carries the id and adapter position back so the view can act on the row that
		// was tapped.
		launchSafeWithLoading(work = {
			val isTaxDeclarationPasswordProtectedResult =
				repository.isTaxDeclarationPasswordProtected(
					serverYear = serverYear,
					taxDeclarationId = taxDeclarationId,
				)

			checkIsPasswordProtectedResult.postValue(
				CheckIsPasswordProtectedResult(
					result = isTaxDeclarationPasswordProtectedResult.result,
					taxDeclarationId = taxDeclarationId,
					adapterPosition = adapterPosition,
				)
			)
		})
	}

	/**
	 * Closes the open declaration on the server and then reloads it with its dialog overview;
	 * without a stored state or id nothing happens.
	 */
	override fun closeAndLoadTaxDeclaration() {
		launchSafeWithLoading(work = {
			val state = taxDeclarationStateRepository.taxDeclarationState ?: return@launchSafeWithLoading
			val id = state.taxDeclarationId ?: return@launchSafeWithLoading
			val closeTaxDeclarationResult = repository.closeTaxDeclaration(
				serverYear = state.serverYear,
				taxDeclarationId = id,
			)
			if (closeTaxDeclarationResult.result!!) {
				loadTaxDeclarationAndDialogOverview()
			} else {
				// A false close result is reported as an unexpected error and no reload happens.
				exceptionLiveData.postValue(
					BuhlException(BuhlException.TYPE.UNEXPECTED, "Error closing tax declaration")
				)
			}
		}, explanationList = getLoadingExplanationList())
	}

	override fun checkTaxDeclarationPassword(
		serverYear: Int,
		password: String,
		taxDeclarationId: String,
		adapterPosition: Int,
	) {
		// Both the server answer and any failure are posted with the row's id and position; a
		// failure always reports isSuccess false.
		launchSafeWithLoading(work = {
			val checkTaxDeclarationPasswordResult = repository.checkTaxDeclarationPassword(
				serverYear = serverYear,
				taxDeclarationId = taxDeclarationId,
				password = password,
			)

			unlockTaxDeclarationForDeletionResult.postValue(
				UnlockTaxDeclarationForDeletionResult(
					isSuccess = checkTaxDeclarationPasswordResult.result,
					taxDeclarationId = taxDeclarationId,
					adapterPosition = adapterPosition,
				)
			)
		}, onFailure = {
			unlockTaxDeclarationForDeletionResult.postValue(
				UnlockTaxDeclarationForDeletionResult(
					isSuccess = false,
					taxDeclarationId = taxDeclarationId,
					adapterPosition = adapterPosition,
				)
			)
		})
	}

	override fun unlockTaxDeclaration(serverYear: Int, password: String) {
		launchSafeWithLoading(work = {
			val unlockTaxDeclarationResult =
				repository.unlockTaxDeclaration(serverYear = serverYear, password = password)

			unlockTaxDeclarationResult.taxDeclaration?.let {
				// Navigation needs the stored state, so a missing state throws before anything is
				// posted.
				if (taxDeclarationStateRepository.taxDeclarationState == null) {
					throw IllegalArgumentException("When navigating to DialogInputFragment, the taxDeclarationState must be set!")
				}
				navigationSafeArgsLiveData.postValue(
					TaxDeclarationsOverviewFragmentDirections.actionTaxDeclarationsOverviewFragmentToDialogOverviewFragment()
				)
				// Resetting the year hides the password prompt after a successful unlock.
				taxYearForPasswordProtectedDeclarationLiveData.postValue(null)
			} ?: run {
				// A response without a declaration counts as a failed unlock.
				exceptionLiveData.postValue(BuhlException(BuhlException.TYPE.OTHER))
			}
		})
	}

	override fun openTaxDeclaration(taxDeclarationId: String, taxYear: Int) {
		// Stores the chosen declaration first; loadTaxDeclarationAndDialogOverview reads the id
		// and year back from the state.
		if (!isClosingTaxDeclaration) {
			setTaxDeclarationState(taxDeclarationId = taxDeclarationId, taxYear = taxYear)
			taxDeclarationStateRepository.taxDeclarationState?.let {
				launchSafeWithLoading(
					work = {
						loadTaxDeclarationAndDialogOverview()
					},
					explanationList = getLoadingExplanationList()
				)
			}
		} else {
			// Don't allow clicks during closing tax declaration!
			val timer = Timer()
			// While closing, the tap is dropped and the block flag is forced off after 2500 ms, so
			// the list cannot stay locked if the close never clears it.
			timer.schedule(object : TimerTask() {
				override fun run() {
					isClosingTaxDeclaration = false
					timer.cancel()
				}
			}, 2500)
		}
	}

	/**
	 * Builds the single progress text shown while a declaration opens.
	 */
	private fun getLoadingExplanationList(): ArrayList<ProgressExplanationModel> {
		val loadingExplanationList = ArrayList<ProgressExplanationModel>()
		loadingExplanationList.add(
			ProgressExplanationModel(
				"",
				R.string.progress_dialog_open_taxdeclaration,
				"",
				0L
			)
		)
		return loadingExplanationList
	}

	/**
	 * Closes the declaration held in state; without a state or id nothing is sent.
	 */
	override fun closeTaxDeclaration(andReload: Boolean) {
		taxDeclarationStateRepository.taxDeclarationState?.let {
			it.taxDeclarationId?.let { id ->
				launchSafeWithLoading(work = {
					isClosingTaxDeclaration = true
					val closeTaxDeclarationResult = repository.closeTaxDeclaration(
						serverYear = taxDeclarationStateRepository.taxDeclarationState!!.serverYear,
						taxDeclarationId = id,
					)
					if (closeTaxDeclarationResult.result == true) {
						// The state is cleared only on a confirmed close, so a failed close leaves
						// the declaration recorded as open.
						taxDeclarationStateRepository.taxDeclarationState = null
					}
					isClosingTaxDeclaration = false
					if (andReload) {
						// Reloads whenever asked, even when the close failed.
						loadTaxDeclarations()
					}
				})
			}
		}
	}

	/**
	 * A model without taxYear yields no server year and nothing is sent.
	 */
	override fun moveTaxDeclarationToWasteBin(taxDeclarationModel: TaxDeclarationModel) {
		val serverYear = taxDeclarationModel.taxYear?.taxYearToServerYear()
		if (serverYear != null) {
			launchSafeWithLoading(work = {
				val response = repository.moveTaxDeclarationToWasteBin(
					serverYear = serverYear,
					taxDeclarationId = taxDeclarationModel.taxDeclarationId
				)
				if (response.result == true) {
					// Success removes the row locally, otherwise the list is reloaded; either way
					// the open declaration state is cleared afterwards.
					removeTaxDeclaration(taxDeclarationModel)
				} else {
					loadTaxDeclarations()
				}
				taxDeclarationStateRepository.taxDeclarationState = null
			})
		}
	}

	override fun forceCloseTaxDeclarationAndReload() {
		// Closes only a declaration that was not just created and has a real id (not empty, not
		// "0"); otherwise it clears the created flag and reloads without a close call.
		if (taxDeclarationStateRepository.taxDeclarationState?.currentlyCreatedTaxDeclaration == false && !taxDeclarationStateRepository.taxDeclarationState?.taxDeclarationId.isNullOrEmpty() && taxDeclarationStateRepository.taxDeclarationState?.taxDeclarationId != "0") {
			closeTaxDeclaration(true)
		} else {
			taxDeclarationStateRepository.taxDeclarationState?.currentlyCreatedTaxDeclaration = false
			loadTaxDeclarations()
		}
	}

	/**
	 * The model's taxYear is its section year, so a shadow row of a 2019 declaration under the
	 * 2020 header migrates into 2020; the new declaration is then opened and tracked.
	 */
	override fun migrateTaxDeclarationFromPreviousYear(taxDeclarationModel: TaxDeclarationModel) {
		launchSafeWithLoading(work = {
			val year = taxDeclarationModel.taxYear!!.taxYearToServerYear()
			val taxDeclaration = repository.migrateTaxDeclarationFromPreviousYear(
				serverYear = year,
				taxDeclarationId = taxDeclarationModel.taxDeclarationId,
				title = taxDeclarationModel.name,
			)
			openTaxDeclaration(
				taxDeclarationId = taxDeclaration.id!!,
				taxYear = taxDeclaration.year,
			)
			trackMigrateTaxDeclaration(taxDeclaration.year)
		})
	}

	override fun loadTaxDeclarations() {
		// Anonymous sessions that are active or about to be created do not load the list.
		if (anonymous == Anonymous.ACTIVE_TO_CREATE || anonymous == Anonymous.ACTIVE) {
			return
		}

		with(taxDeclarationsLoadingJob) {
			// A call during an active load is dropped instead of queued, so at most one load runs
			// at a time.
			if (this == null || !this.isActive) {
				taxDeclarationsLoadingJob = launchSafeWithLoading(work = {
					val taxDeclarations = repository.getTaxDeclarations()?.mapNotNull {
						it.taxDeclaration
					}.orEmpty()

					handleTaxDeclarations(taxDeclarations)
					consumeDeepLinkIfNeeded(taxDeclarations)
				})
			}
		}
	}

	override fun navigateBack() {
		navigationActivityLiveData.postValue(
			BuhlNavigation(
				activity = NavigationActivities.LOGIN,
				navigationDirection = NavigationDirection.BACKWARD,
				canFinishActivity = false
			)
		)
	}

	override fun openYearChooser() {
		navigationSafeArgsLiveData.postValue(
			TaxDeclarationsOverviewFragmentDirections.actionTaxDeclarationsOverviewFragmentToTaxDeclarationYearChooserFragment(
				yearChooserTarget = YearChooserTarget.TAX_DECLARATIONS_OVERVIEW
			)
		)
	}

	/**
	 * After each load, opens the declaration named by an ABA deep link, if one is pending and
	 * matches.
	 */
	private fun consumeDeepLinkIfNeeded(taxDeclarations: List<TaxDeclarationResult_V_1_0>) {
		val deepLink = deepLinkRepository.consumeDeepLink()
		if (deepLink is DeepLink.OpenABA) {
			// The match is the first declaration with any filing info whose hash equals the link's
			// hash; no match opens nothing.
			val taxDeclaration: TaxDeclarationResult_V_1_0? =
				taxDeclarations.firstOrNull { taxDeclaration ->
					taxDeclaration.abaFilingInfos?.any { it.anlieferungsUuidHash == deepLink.hash }
						?: false
				}
			val id = taxDeclaration?.id
			if (taxDeclaration != null && id != null) {
				// Opened on the main thread, after the overview's resume, which closes a declaration opened before it.
				viewModelScope.launch {
					openTaxDeclaration(
						taxDeclarationId = id,
						taxYear = taxDeclaration.year
					)
				}
			}
		}
	}

	/**
	 * Updates the list locally after a server-side removal; an id missing from rawTaxDeclarations
	 * changes nothing and posts no update.
	 */
	private fun removeTaxDeclaration(model: TaxDeclarationModel) {
		val indexForUpdate =
			rawTaxDeclarations.indexOfFirst { it.id == model.taxDeclarationId }
		if (indexForUpdate > -1) {
			taxDeclarationToUpdate = model
			isDelete = true
			// A shadow row stays in the raw list with visibleForMigration set to false, so the
			// mapper no longer shows it while the declaration itself remains.
			if (model.viewType == TaxDeclarationListViewType.SHADOW_CASE) {
				rawTaxDeclarations.toMutableList().apply {
					val taxDeclaration = get(indexForUpdate).apply {
						visibleForMigration = false
					}
					set(indexForUpdate, taxDeclaration)
					handleTaxDeclarations(this)
				}
			} else {
				// Any other row is dropped from the raw list before the list is rebuilt.
				rawTaxDeclarations.filter {
					it.id != model.taxDeclarationId
				}.also {
					handleTaxDeclarations(it)
				}
			}
		}
	}

	/**
	 * Stores the raw list and posts the filtered, sorted and sectioned rows; the sort runs before
	 * mapping, so each section keeps newer year and later modification first.
	 */
	private fun handleTaxDeclarations(taxDeclarations: List<TaxDeclarationResult_V_1_0>) {
		rawTaxDeclarations = taxDeclarations
		mutableTaxDeclarations.postValue(
			taxDeclarations.filterTaxDeclarations().sortTaxDeclarationsByYearAndModifiedDate().mapToViewModel()
		)
	}

	private fun openTaxDeclarationOrLoadTaxDeclarations(
		loadTaxDeclarationResponse: LoadTaxDeclarationResponse_V_1_0?,
	) {
		// A response with a declaration sets the state from it and opens it; no response or no
		// declaration loads the list instead.
		loadTaxDeclarationResponse?.taxDeclaration?.let { taxDeclaration ->
			setTaxDeclarationState(
				taxDeclarationId = taxDeclaration.id!!,
				taxYear = taxDeclaration.year
			)
			taxDeclarationStateRepository.taxDeclarationState?.let {
				openTaxDeclarationAndDialogOverview(loadTaxDeclarationResponse)
			} ?: run {
				loadTaxDeclarations()
			}
		}
			?: loadTaxDeclarations()
	}

	private fun loadTaxDeclarationsOrStoreTempSession() {
		// ACTIVE_TO_CREATE and OPEN_STEUERABRUF turn the temporary session into a stored
		// declaration and open it; ACTIVE goes straight to the dialog; every other value, null
		// included, loads the list.
		when (anonymous) {
			Anonymous.ACTIVE_TO_CREATE, Anonymous.OPEN_STEUERABRUF -> {
				launchSafeWithLoading(work = {
					val storeTmpSessionAsTaxDeclarationResult =
						repository.storeTmpSessionAsTaxDeclaration(
							serverYear = taxDeclarationStateRepository.taxDeclarationState!!.serverYear
						)
					lastOpenedDialogPath = storeTmpSessionAsTaxDeclarationResult?.dialogPath
					openTaxDeclarationOrLoadTaxDeclarations(storeTmpSessionAsTaxDeclarationResult)
				})
			}
			Anonymous.ACTIVE -> {
				navigateToDialog()
			}
			else -> {
				loadTaxDeclarations()
			}
		}
	}

	/**
	 * Posts navigation to the dialog overview with the last dialog path and any requested dialog,
	 * marked as first start.
	 */
	private fun navigateToDialog() {
		if (taxDeclarationStateRepository.taxDeclarationState == null) {
			throw IllegalArgumentException("When navigating to DialogInputFragment, the taxDeclarationState must be set!")
		}
		navigationSafeArgsLiveData.postValue(
			TaxDeclarationsOverviewFragmentDirections.actionTaxDeclarationsOverviewFragmentToDialogOverviewFragment(
				lastOpenedDialogPath = lastOpenedDialogPath,
				dialogPathToOpen = dialogToOpen,
				isFirstStart = true,
				isAnonymousActiveToCreate = anonymous == Anonymous.ACTIVE_TO_CREATE,
			)
		)
	}

	/**
	 * Creates the shared state on first use, otherwise overwrites only its id and year, then
	 * persists it through lastDialogPreferences.
	 */
	private fun setTaxDeclarationState(
		taxDeclarationId: String,
		taxYear: Int,
	) {
		if (taxDeclarationStateRepository.taxDeclarationState == null) {
			taxDeclarationStateRepository.taxDeclarationState = TaxDeclarationStateModel(
				taxDeclarationId,
				false,
				taxYear
			)
		} else {
			taxDeclarationStateRepository.taxDeclarationState!!.taxDeclarationId = taxDeclarationId
			taxDeclarationStateRepository.taxDeclarationState!!.taxYear = taxYear
		}

		lastDialogPreferences.saveTaxDeclarationState(taxDeclarationStateRepository.taxDeclarationState!!)
	}

	/**
	 * Orders by year descending, ties by modification date descending, e.g. 2020 before 2019, and
	 * two 2020 entries by newer modifyDate first.
	 */
	private fun List<TaxDeclarationResult_V_1_0>.sortTaxDeclarationsByYearAndModifiedDate():
			List<TaxDeclarationResult_V_1_0> {
		return this.sortedWith(
			compareByDescending<TaxDeclarationResult_V_1_0> {
				it.year
			}.thenByDescending { it.modifyDate }
		)
	}

	/**
	 * Loads the declaration stored in state by the base class server year and opens it; no state
	 * or id does nothing.
	 */
	internal suspend fun loadTaxDeclarationAndDialogOverview() {
		taxDeclarationStateRepository.taxDeclarationState?.let {
			it.taxDeclarationId?.let { id ->
				val loadTaxDeclarationResponse =
					repository.loadTaxDeclaration(serverYear = getServerYear(), taxDeclarationId = id)
				lastOpenedDialogPath = loadTaxDeclarationResponse.dialogPath

				openTaxDeclarationAndDialogOverview(loadTaxDeclarationResponse)
				delay(DELAY)
			}
		}
	}

	/**
	 * Opens the loaded declaration, or asks for a password instead; a response without a
	 * declaration posts an unexpected error.
	 */
	private fun openTaxDeclarationAndDialogOverview(taxDeclarationResponse: LoadTaxDeclarationResponse_V_1_0) {
		taxDeclarationResponse.takeIf { it.taxDeclaration != null }?.let {
			val taxDeclarationState = taxDeclarationStateRepository.taxDeclarationState

			// Copies the ELSTER test session flag into the state, treating null as false.
			taxDeclarationState?.elsterTestSessionActive = it.elsterTestSessionActive == true

			val passwordRequired = if (it.passwordRequired != null) {
				it.passwordRequired!!
			} else false
			val taxDeclarationId = taxDeclarationStateRepository.taxDeclarationState?.taxDeclarationId
			// A required password or a missing id posts the declaration's server year plus a
			// PASSWORD_REQUIRED error whose message wraps that year in slashes, and no navigation
			// happens.
			if (passwordRequired || taxDeclarationId == null) {
				val taxYear = it.taxDeclaration!!.year.taxYearToServerYear()
				taxYearForPasswordProtectedDeclarationLiveData.postValue(taxYear)

				exceptionLiveData.postValue(
					BuhlException(
						BuhlException.TYPE.OTHER,
						data = TaxDeclarationsOverviewError.PASSWORD_REQUIRED,
						msg = "/$taxYear/",
					)
				)
			} else {
				// Resets the stored DUE popup flag to false before every successful open.
				checkDialogRepository.storeIgnoreDUEPopup(false)
				navigateToDialog()
			}
		}
			?: run {
				exceptionLiveData.postValue(BuhlException(BuhlException.TYPE.UNEXPECTED))
			}
	}

	/**
	 * Builds the sectioned list for the years 2020 and 2019, newest first; each section takes
	 * declarations from its own year and the year before, and a section with no rows loses its
	 * header.
	 */
	private fun List<TaxDeclarationResult_V_1_0>.mapToViewModel(): List<TaxDeclarationModel> {
		return mutableListOf<TaxDeclarationModel>().apply {
			for (taxYear in 2020 downTo 2019) {
				var hasEntry = false
				val header = TaxDeclarationModel(
					name = "$myEst $taxYear",
					viewType = TaxDeclarationListViewType.HEADER,
					showHeaderInfoIcon = taxYear == 2019,
				)
				add(header)
				this@mapToViewModel.forEach {
					// Example: for section 2020, a 2020 declaration (difference 0) and a 2019
					// declaration (difference 1) qualify; a 2021 declaration (difference -1) does
					// not.
					if (taxYear - it.year == 1 || taxYear - it.year == 0) {
						getTaxDeclarationEditingViewType(it, taxYear)?.let { viewType ->
							add(
								TaxDeclarationModel(
									name = it.displayTitle ?: it.title!!,
									taxDeclarationId = it.id!!,
									viewType = viewType,
									taxYear = taxYear,
									taxDeclarationState = it.state,
								)
							)

							hasEntry = true
						}
					}
				}
				if (!hasEntry) {
					this.remove(header)
				}
			}
		}
	}

	/**
	 * Chooses the row type: a previous-year declaration appears only as a migration shadow row
	 * when visibleForMigration is true; a same-year one takes its editing state from viewStates;
	 * anything else is not shown.
	 */
	private fun getTaxDeclarationEditingViewType(
		taxDeclaration: TaxDeclarationResult_V_1_0?,
		taxYear: Int,
	): TaxDeclarationListViewType? {
		return taxDeclaration?.run {
			when {
				year == taxYear - 1 -> {
					if (visibleForMigration == true) {
						TaxDeclarationListViewType.SHADOW_CASE
					} else null
				}

				viewStates != null -> {
					viewStates?.getEditingViewState()
				}

				else -> {
					null
				}
			}
		}
	}

	/**
	 * Keeps only income tax (EST) declarations from 2018 onward, so 2018 ones can still appear as
	 * shadow rows in the 2019 section.
	 */
	private fun List<TaxDeclarationResult_V_1_0>.filterTaxDeclarations(): List<TaxDeclarationResult_V_1_0> {
		return this.filter {
			it.taxType == TaxType.EST && it.year >= 2018
		}
	}

	private fun trackMigrateTaxDeclaration(year: Int) {
		// The tracking event names the source year, e.g. a migration into 2020 tracks
		// UEBERNAHME_2019; other years are not tracked.
		when (year) {
			2019 -> Tracking.track(Tracking.Type.UEBERNAHME_2018)
			2020 -> Tracking.track(Tracking.Type.UEBERNAHME_2019)
		}
	}
}
