/*
 * Runs the onboarding screens. It opens or loads a tax declaration session, asks
 * dialogInputViewModel to load server dialogs, and turns each loaded dialog into an
 * OnBoardingPageItem posted on dialogLiveData. Next, back and skip taps first flush any pending
 * edit through onInputChange. They then run a dialog check whose handler objects continue the
 * navigation. Local dummy pages (refund and last page) sit between server dialogs, and leaving
 * onboarding posts a navigation to the main or login activity. Tracking events are deduplicated
 * through preference keys, and three mutually exclusive intro events share a cancellable 10-second
 * countdown job.
 */
package de.priraria.steuerphone2020.feature.onboarding.viewmodel

import android.os.Bundle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson

import de.priraria.steuerphone2020.feature.crashreports.ICrashReportsViewModel
import de.priraria.steuerphone2020.feature.crashreports.model.EmailReport
import de.priraria.steuerphone2020.feature.dialog_input.IDialogInputViewModel
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.BtnId
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.Button
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlTypeResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DueState
import de.priraria.steuerphone2020.feature.dialog_input.view.check_dialog.CheckDialogModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.AutoCompleteEditModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseControlModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ControlContext
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ControlState
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.DialogInputModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.containsOnlyOneDateEditAtAll
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.controlsInBlock
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.EuroEditModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.IndexModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ParagraphModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.StateModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.StaticTextModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.StringEditModel
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.ComingFrom
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.DialogNavigationDirection
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.DialogNavigationEventRequestedModel
import de.priraria.steuerphone2020.feature.dialog_overview.model.LoadTaxDeclarationResponse_V_1_0
import de.priraria.steuerphone2020.feature.onboarding.IOnBoardingViewModel
import de.priraria.steuerphone2020.feature.onboarding.model.DialogType
import de.priraria.steuerphone2020.feature.onboarding.model.IOnBoardingRepository
import de.priraria.steuerphone2020.feature.onboarding.model.OnBoardingPageItem
import de.priraria.steuerphone2020.feature.onboarding.view.OnBoardingWelcomeFragmentDirections
import de.priraria.steuerphone2020.feature.tax_declaration.overview_list.view.YearChooserTarget
import de.priraria.steuerphone2020.feature.tracking.Tracking
import de.priraria.steuerphone2020.global.livedata.SingleLiveData
import de.priraria.steuerphone2020.global.model.Anonymous
import de.priraria.steuerphone2020.global.model.BuhlException
import de.priraria.steuerphone2020.global.model.BuhlNavigation
import de.priraria.steuerphone2020.global.model.NavigationActivities
import de.priraria.steuerphone2020.global.model.TaxType
import de.priraria.steuerphone2020.global.network.ISessionHandler
import de.priraria.steuerphone2020.global.network.model.TaxDeclarationResult_V_1_0
import de.priraria.steuerphone2020.global.network.model.TaxServiceNavigationMode
import de.priraria.steuerphone2020.global.network.util.IDispatcher
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository
import de.priraria.steuerphone2020.global.util.ICommonSharedPreferences
import de.priraria.steuerphone2020.global.viewmodel.BaseViewModel

import kotlinx.coroutines.Job

/**
 * Wraps dialogInputViewModel, which loads and checks dialogs; this class adds onboarding page
 * building, navigation and tracking on top of it. Its exception and dialog LiveData are passed
 * through so the view can observe both view models.
 */
class OnBoardingViewModel(
        dispatcher: IDispatcher,
        internal val sessionHandler: ISessionHandler,
        private val preferences: ICommonSharedPreferences,
        private val crashReportsViewModel: ICrashReportsViewModel,
        internal val dialogInputViewModel: IDialogInputViewModel,
        internal val repository: IOnBoardingRepository,
        private val gson: Gson,
        internal val taxDeclarationStateRepository: ITaxDeclarationStateRepository
        ) : BaseViewModel(dispatcher, sessionHandler, taxDeclarationStateRepository), IOnBoardingViewModel {
    companion object {
        /**
         * Preference key holding the user's answer on personalized tracking;
         * isPersonalizedTrackingAllowed reads it with a default of true.
         */
        const val PREF_FIREBASE_ALLOW_AD_PERSONALIZATION_SIGNALS = "PREF_FIREBASE_ALLOW_AD_PERSONALIZATION_SIGNALS"
        /**
         * Preference key set once the tracking agreement has been answered; the init block shows
         * the popup until it is set.
         */
        const val PREF_TRACKING_AGREEMENT_SHOWN = "PREF_TRACKING_AGREEMENT_SHOWN"
    }
    /**
     * First dialog loaded in onOnBoardingViewCreated, for both a new temporary session and an
     * existing declaration.
     */
    private val onBoardingDialogStartPath = "AA[M]\\OB0000\\OBP0001"
    /**
     * Same string as the start path, so getOnboardingTrackingEventByDialogPath reports
     * INTRO_FAMILIE when the start dialog loads.
     */
    private val onBoardingFamiliePath = onBoardingDialogStartPath
    /**
     * These paths are compared against currentDialogPath only to choose a tracking event per page.
     */
    private val onBoardingDialogKinderPath = "AA[M]\\OB0000\\OBP0002"
    private val onBoardingDialogPersonPath = "AA[M]\\OB0000\\OBP0003"
    private val onBoardingDialogEinkommenPath = "AA[M]\\OB0000\\OBP0004"
    private val onBoardingDialogEinkommenPartnerPath = "AA[M]\\OB0000\\OBP0005"
    private val onBoardingDialogBruttoPath = "AA[M]\\OB0000\\OBP0006"
    override val dialogRawLiveData: LiveData<DialogInputModel> = dialogInputViewModel.getDialogLiveData()
    /**
     * Filled here, both in onDialogLoaded from server dialogs and for the local dummy refund and
     * last pages.
     */
    override val dialogLiveData = MutableLiveData<OnBoardingPageItem>()
    override val checkDialogLiveData: LiveData<CheckDialogModel> = dialogInputViewModel.getCheckDialogLiveData()
    override val finishLiveData = MutableLiveData<Unit>()
    /**
     * Posted from init when the agreement has not been answered yet.
     */
    override val trackingAgreementPopupLiveData = SingleLiveData<Unit>()
    /**
     * While this job is active, checkDialogOnBackPress returns at once, so back taps are ignored
     * during it.
     */
    internal var closeTmpSessionJob: Job? = null
    /**
     * Set by repository.loadTaxDeclaration and serialized with Gson into the main-activity
     * navigation; if nothing was loaded, Gson writes the text null.
     */
    private var loadTaxDeclarationResponse: LoadTaxDeclarationResponse_V_1_0? = null
    /**
     * Countdown started for INTRO_SCHWEIN_ANMELDEN; the SPAETER and WEITER events cancel it, and
     * cancelJobs tracks it early if it is still running.
     */
    private var schweinTrackingJob: Job? = null
    /**
     * Path of the last loaded dialog that had one; back from a dummy page reloads it, and tracking
     * maps it to an event.
     */
    private var currentDialogPath: String? = null
    /**
     * Control the view reports as being edited, with its unsaved value below; next and back send
     * this pair through onInputChange before checking the dialog.
     */
    var controlModelInEditMode: BaseControlModel? = null
    var controlModelInEditModeValue: Any? = null
    /**
     * Passed unchanged into every navigation that leaves onboarding.
     */
    internal var targetDialogPath: String? = null
    /**
     * Taps counted within the 3-second window of secretSettingsTimer; five taps open the server
     * settings.
     */
    private var secretSettingsCount = 0
    private var secretSettingsTimer: Job? = null
    override val isUserLoggedIn: Boolean
        get() = sessionHandler.isLoggedIn
    override val inputViewModel: IDialogInputViewModel
        get() = dialogInputViewModel
    /**
     * Gives the view both this view model's and the dialog view model's exception streams, so
     * errors from either are shown.
     */
    override val exceptionLiveDatas: List<LiveData<BuhlException>>
        get() = arrayListOf(
                exceptionLiveData,
                (dialogInputViewModel as BaseViewModel).exceptionLiveData
        )

    /**
     * True from a back tap until the next page item has been posted, so that page is built as
     * reached by going back.
     */
    private var isBackAction = false
    /**
     * Ensures the per-year finished event is sent at most once per view-model instance.
     */
    private var introFinishedForTaxYearTracked = false
    /**
     * Last control and value forwarded to dialogInputViewModel.onInputChange; an identical repeat
     * skips the forward and only runs the requested check.
     */
    private var lastUpdatedControlModel: BaseControlModel? = null
    private var lastUpdatedControlModelValue: Any? = null

    init {
        // The tracking agreement is asked until it has been answered.
        if (!hasShownTrackingAgreement()) trackingAgreementPopupLiveData.postValue(Unit)
    }

    /**
     * Treats any non-null declaration id, even an empty one, as an existing declaration.
     */
    override fun onOnBoardingViewCreated() {
        /* if no declaration id present, start a temporary session at onboarding start */
        when (taxDeclarationStateRepository.taxDeclarationState?.taxDeclarationId) {
            null -> {
                // No declaration yet: a temporary EST session is started for the server year. The
                // start dialog is loaded only when the result's navigation mode is
                // NAVIGATIONMODE_SERVICE; a null result or any other mode loads nothing.
                launchSafeWithLoading(
                    work = {
                        val startDeclarationResult =
                            repository.startTemporarySession(getServerYear(), TaxType.EST)
                        if (startDeclarationResult?.taxServiceNavigationMode == TaxServiceNavigationMode.NAVIGATIONMODE_SERVICE)
                            dialogInputViewModel.loadDialog(
                                onBoardingDialogStartPath, restoreScrollState = false
                            )
                    }
                )
            }
            else -> {
                // Existing declaration: the response is loaded and kept for the later
                // main-activity navigation, and only then is the start dialog requested.
                launchSafeWithLoading(
                    work = {
                        loadTaxDeclarationResponse = repository.loadTaxDeclaration(
                            getServerYear(),
                            taxDeclarationStateRepository.taxDeclarationState?.taxDeclarationId!!
                        ) // !! is safe here because null-check
                        dialogInputViewModel.loadDialog(
                            onBoardingDialogStartPath, restoreScrollState = false
                        )
                    }
                )
            }
        }
    }

    /**
     * Preloads the declaration on the welcome screen, so a later skip or finish can pass it on;
     * null or empty ids load nothing.
     */
    override fun onOnBoardingWelcomeViewCreated() {
        val declarationId = taxDeclarationStateRepository.taxDeclarationState?.taxDeclarationId
        if (!declarationId.isNullOrEmpty()) {
            // Loading is posted as true inside the work block; this method does not post it back
            // to false.
            launchSafe(
                work = {
                    loadingLiveData.postValue(true)
                    loadTaxDeclarationResponse = repository.loadTaxDeclaration(
                        getServerYear(), taxDeclarationStateRepository.taxDeclarationState?.taxDeclarationId!!
                    ) // !! is safe here because null-check
                }
            )
        }
    }

    /**
     * Tracks finish, then INTRO_SCHWEIN_SPAETER, which cancels any pending ANMELDEN countdown,
     * before showing the local last page.
     */
    override fun navigateToLastPage() {
        trackOnBoardingFinished()
        trackOnboardingEvent(Tracking.Type.INTRO_SCHWEIN_SPAETER)
        dialogLiveData.postValue(getDummyLastDialog())
    }

    /**
     * When the edited control is a string, euro or autocomplete edit, its pending value goes
     * through onInputChange with onBoardingNextClicked set, and the next check runs from there.
     * Any other control, or none (null), goes straight to the next check.
     */
    override fun onNextClicked() {
        controlModelInEditMode.let { currentControlModel ->
            when(currentControlModel) {
                is StringEditModel -> {
                    // Table row, column and name come from the control's own index model, so table
                    // cells are saved to the right position.
                    onInputChange(
                        currentControlModel,
                        controlModelInEditModeValue,
                        DialogNavigationEventRequestedModel(
                            regularDialogDoneClicked = false,
                            tableViewDoneClicked = false,
                            euroTableEditDoneClicked = false,
                            onBoardingBackClicked = false,
                            onBoardingNextClicked = true
                        ),
                        tableRowIndex = currentControlModel.indexModel.tableRowIndex,
                        tableColIndex = currentControlModel.indexModel.tableColIndex,
                        tableName = currentControlModel.indexModel.tableName,
                        controlContext = currentControlModel.controlContext
                    )
                }
                is EuroEditModel -> {
                    onInputChange(
                        currentControlModel,
                        controlModelInEditModeValue,
                        DialogNavigationEventRequestedModel(
                            regularDialogDoneClicked = false,
                            tableViewDoneClicked = false,
                            euroTableEditDoneClicked = false,
                            onBoardingBackClicked = false,
                            onBoardingNextClicked = true
                        ),
                        tableRowIndex = currentControlModel.indexModel.tableRowIndex,
                        tableColIndex = currentControlModel.indexModel.tableColIndex,
                        tableName = currentControlModel.indexModel.tableName,
                        controlContext = currentControlModel.controlContext
                    )
                }
                is AutoCompleteEditModel -> {
                    onInputChange(
                        currentControlModel,
                        controlModelInEditModeValue,
                        DialogNavigationEventRequestedModel(
                            regularDialogDoneClicked = false,
                            tableViewDoneClicked = false,
                            euroTableEditDoneClicked = false,
                            onBoardingBackClicked = false,
                            onBoardingNextClicked = true
                        ),
                        tableRowIndex = currentControlModel.indexModel.tableRowIndex,
                        tableColIndex = currentControlModel.indexModel.tableColIndex,
                        tableName = currentControlModel.indexModel.tableName,
                        controlContext = currentControlModel.controlContext
                    )
                }
                else -> {
                    checkDialogOnNextClick()
                }
            }
        }
    }

    /**
     * Tracks WEITER, which cancels the ANMELDEN countdown and marks ANMELDEN and SPAETER as done,
     * then leaves for the main activity with the loaded declaration as JSON.
     */
    override fun finishOnBoardingFromDummyDialog() {
        trackOnBoardingFinished()
        trackOnboardingEvent(Tracking.Type.INTRO_SCHWEIN_WEITER)
        navigationActivityLiveData.postValue(
            BuhlNavigation(
                NavigationActivities.MAIN,
                gson.toJson(loadTaxDeclarationResponse),
                targetDialogPath
            )
        )
    }

    /**
     * Builds the local refund page with no controls and the next button disabled; content holds
     * the refund without its decimal part, and content2 holds the isArbeitnehmer flag (false by
     * default, may be null).
     */
    internal fun getDummyRefundDialog(refund: String, isArbeitnehmer: Boolean? = false): OnBoardingPageItem =
        OnBoardingPageItem(
            title = "",
            controls = arrayListOf(),
            dialogInputViewModel = dialogInputViewModel,
            isBackAction = isBackAction,
            dialogType = DialogType.DUMMY_REFUND_PAGE,
            isNextBtnEnabled = false,
            content = prepareRefundString(refund),
            content2 = isArbeitnehmer
        )

    private fun getDummyLastDialog(): OnBoardingPageItem =
        OnBoardingPageItem(
            title = "",
            controls = arrayListOf(),
            dialogInputViewModel = dialogInputViewModel,
            isBackAction = isBackAction,
            dialogType = DialogType.DUMMY_LAST_PAGE,
            isNextBtnEnabled = false
        )

    /**
     * Removes the first comma and the digits that follow it. Example: "1.234,56 €" matches ",56"
     * and becomes "1.234 €".
     */
    private fun prepareRefundString(refund: String): String {
        // With no comma the match is empty, and replacing an empty string with an empty string
        // leaves refund unchanged; every occurrence of the matched text is removed, not only the
        // first.
        val digitsAfterDecimal = Regex(",\\d*").find(refund)?.value ?: ""
        return refund.replace(digitsAfterDecimal, "")
    }

    override fun onBackClicked(fromFakeDialog: Boolean, previousDialogType: DialogType?) {
        // Set before any branch, so whichever page is posted next carries isBackAction = true.
        isBackAction = true
        if (fromFakeDialog) {
            // previousDialogType names the page to show again after leaving a dummy page.
            when (previousDialogType) {
                // The refund is fetched again from the server rather than cached; isBackAction is
                // reset only after that page is posted.
                DialogType.DUMMY_REFUND_PAGE -> launchSafeWithLoading(
                    work = {
                        val erstattung = repository.getOnboardingErstattung(getServerYear())
                        dialogLiveData.postValue(getDummyRefundDialog(erstattung.erstattung, erstattung.arbeitnehmer))
                        isBackAction = false
                    }
                )
                // The last page is built locally, so isBackAction can be reset at once.
                DialogType.DUMMY_LAST_PAGE -> {
                    dialogLiveData.postValue(getDummyLastDialog())
                    isBackAction = false
                }
                else ->
                    dialogInputViewModel.loadDialog(
                        currentDialogPath!!, restoreScrollState = false
                    )
            }
            // Returns so that no pending edit is flushed and no dialog check runs from a dummy
            // page.
            return
        }
        // Same flush as in onNextClicked, but with onBoardingBackClicked set, so the back check
        // runs after the value is saved.
        controlModelInEditMode.let { currentControlModel ->
            when(currentControlModel) {
                is StringEditModel -> {
                    onInputChange(
                        currentControlModel,
                        controlModelInEditModeValue,
                        DialogNavigationEventRequestedModel(
                            regularDialogDoneClicked = false,
                            tableViewDoneClicked = false,
                            euroTableEditDoneClicked = false,
                            onBoardingBackClicked = true
                        ),
                        tableRowIndex = currentControlModel.indexModel.tableRowIndex,
                        tableColIndex = currentControlModel.indexModel.tableColIndex,
                        tableName = currentControlModel.indexModel.tableName,
                        controlContext = currentControlModel.controlContext
                    )
                }
                is EuroEditModel -> {
                    onInputChange(
                        currentControlModel,
                        controlModelInEditModeValue,
                        DialogNavigationEventRequestedModel(
                            regularDialogDoneClicked = false,
                            tableViewDoneClicked = false,
                            euroTableEditDoneClicked = false,
                            onBoardingBackClicked = true
                        ),
                        tableRowIndex = currentControlModel.indexModel.tableRowIndex,
                        tableColIndex = currentControlModel.indexModel.tableColIndex,
                        tableName = currentControlModel.indexModel.tableName,
                        controlContext = currentControlModel.controlContext
                    )
                }
                is AutoCompleteEditModel -> {
                    onInputChange(
                        currentControlModel,
                        controlModelInEditModeValue,
                        DialogNavigationEventRequestedModel(
                            regularDialogDoneClicked = false,
                            tableViewDoneClicked = false,
                            euroTableEditDoneClicked = false,
                            onBoardingBackClicked = true
                        ),
                        tableRowIndex = currentControlModel.indexModel.tableRowIndex,
                        tableColIndex = currentControlModel.indexModel.tableColIndex,
                        tableName = currentControlModel.indexModel.tableName,
                        controlContext = currentControlModel.controlContext
                    )
                }
                else -> {
                    checkDialogOnBackPress()
                }
            }
        }
    }

    override fun onSkipClicked() {
        // Only the years 2019 and 2020 produce a skip event.
        trackOnBoardingSkipped()
        // Runs the dialog check with the cancel button; navigation to the main activity is posted
        // only from the callback, after that check completes.
        dialogInputViewModel.checkDialog(
            buttonId = BtnId.ID_BTNCANCEL,
            comingFrom = ComingFrom.NONE,
            callback = {
                navigationActivityLiveData.postValue(
                    BuhlNavigation(
                        NavigationActivities.MAIN,
                        gson.toJson(loadTaxDeclarationResponse),
                        targetDialogPath
                    )
                )
            })
    }

    private fun trackOnBoardingSkipped() {
        // Any other year, or a missing state or year, tracks nothing.
        taxDeclarationStateRepository.taxDeclarationState?.taxYear?.let {
            when (it) {
                2019 -> Tracking.track(Tracking.Type.INTRO_SKIPPED_2019)
                2020 -> Tracking.track(Tracking.Type.INTRO_SKIPPED_2020)
            }
        }
    }

    /**
     * Check-only with the OK button in the PREVIOUS direction; CheckDialogOnBackPressHandler
     * receives this view model to act on the result.
     */
    private fun checkDialogOnBackPress() {
        closeTmpSessionJob?.let {
            if (it.isActive) return
        }
        dialogInputViewModel.checkDialogOnly(
                navigationDirection = DialogNavigationDirection.PREVIOUS,
                buttonId = BtnId.ID_BTNOK,
                comingFrom = ComingFrom.NONE,
                callback = CheckDialogOnBackPressHandler(this))
    }

    /**
     * Same as the back check but in the NEXT direction, handled by CheckDialogOnNextClickHandler.
     */
    private fun checkDialogOnNextClick() {
        dialogInputViewModel.checkDialogOnly(
                navigationDirection = DialogNavigationDirection.NEXT,
                buttonId = BtnId.ID_BTNOK,
                comingFrom = ComingFrom.NONE,
                callback = CheckDialogOnNextClickHandler(this)
        )
    }

    /**
     * Leaves onboarding without an account, marked Anonymous.ACTIVE. It requires a non-null
     * taxDeclarationState, and sends a minimal response that holds only the tax year instead of
     * the loaded one.
     */
    override fun onSaveLaterClicked() {
        trackOnboardingEvent(Tracking.Type.INTRO_SAVE_ANONYM)
        navigationActivityLiveData.postValue(
            BuhlNavigation(
                NavigationActivities.MAIN,
                gson.toJson(createTaxDeclarationResponse(taxDeclarationStateRepository.taxDeclarationState!!.taxYear)),
                targetDialogPath,
                Anonymous.ACTIVE
            )
        )
    }

    /**
     * Only the year is set; every other field keeps the defaults of the two constructors.
     */
    private fun createTaxDeclarationResponse(taxYear: Int) =
        LoadTaxDeclarationResponse_V_1_0().apply {
            taxDeclaration = TaxDeclarationResult_V_1_0().apply {
                year = taxYear
            }
        }

    override fun trackOnBoardingFinished() {
        // INTRO_FINISHED goes through trackOnboardingEvent each time, so its preference key, if
        // any, still limits it to one send.
        trackOnboardingEvent(Tracking.Type.INTRO_FINISHED)
        if (!introFinishedForTaxYearTracked) {
            taxDeclarationStateRepository.taxDeclarationState?.taxYear?.let {
                when (it) {
                    2019 -> trackOnboardingEvent(Tracking.Type.INTRO_FINISHED_2019)
                    2020 -> trackOnboardingEvent(Tracking.Type.INTRO_FINISHED_2020)
                }
            }
            // Set even when the year is neither 2019 nor 2020 or the state is null, so no per-year
            // event is tried again in this instance.
            introFinishedForTaxYearTracked = true
        }
    }

    /**
     * Goes to login to create an account, passing the year as a string; requires a non-null
     * taxDeclarationState.
     */
    override fun onCreateAccountClicked() {
        navigationActivityLiveData.postValue(
            BuhlNavigation(
                NavigationActivities.LOGIN,
                taxDeclarationStateRepository.taxDeclarationState!!.taxYear.toString(),
                targetDialogPath,
                Anonymous.ACTIVE_TO_CREATE
            )
        )
    }

    override fun onDialogLoaded(dialogInputData: DialogInputModel) {
        // A dialog without a path keeps the previous currentDialogPath, so tracking and back
        // navigation use the older path.
        dialogInputData.dialogPath?.let {
            currentDialogPath = it
        }
        getOnboardingTrackingEventByDialogPath()?.let {
            trackOnboardingEvent(it)
        }
        // Title comes from the first paragraph, the page type from whether any control is a
        // checkbox, and the next button is enabled only when the dialog offers an OK button.
        launchSafeWithLoading(
            work = {
                val allControls = extractAllControls(dialogInputData.paragraphs, dialogInputData.title)
                dialogLiveData.postValue(OnBoardingPageItem(
                    title = getPageTitle(dialogInputData.paragraphs),
                    controls = allControls,
                    dialogInputModel = dialogInputData,
                    dialogInputViewModel = dialogInputViewModel,
                    isUpdate = dialogInputData.comingFromUpdateValue,
                    isBackAction = isBackAction,
                    dialogType = mapDialogType(allControls),
                    isNextBtnEnabled = isNextBtnEnabled(dialogInputData.buttonConfiguration)
                ))
                if (!isBackAction && !dialogInputData.refocusControl) {
                    // Forward loads of a page that does not refocus a control clear the last
                    // forwarded value, so a new page resends even an unchanged value. Back
                    // navigation and refocus keep it, so a repeated tap with the same value only
                    // reruns the check.
                    resetUpdateValues()
                }
                isBackAction = false
            }
        )
    }

    override fun onServerSettingsClicked() {
        // Example: five taps within about three seconds of the first reach 5 and open the server
        // settings; after four taps the timer runs out, resets the count to 0, and the next tap
        // starts a new window.
        secretSettingsCount++
        if (secretSettingsTimer == null) {
            // The timer starts only on the first tap of a burst, so the window is measured from
            // that tap.
            secretSettingsTimer = launchSafeCountDownTimer(seconds = 3) {
                if (it == 0) {
                    secretSettingsCount = 0
                    secretSettingsTimer?.cancel()
                    secretSettingsTimer = null
                }
            }
        }

        // The counter and timer are reset before navigating, so returning to this screen starts a
        // fresh count.
        if (secretSettingsCount >= 5) {
            secretSettingsCount = 0
            secretSettingsTimer?.cancel()
            secretSettingsTimer = null
            OnBoardingWelcomeFragmentDirections.actionOnBoardingWelcomeFragmentToServerSettingsFragment().let {
                navigationSafeArgsLiveData.postValue(it)
            }
        }
    }

    /**
     * A long click opens the server settings directly, without counting taps.
     */
    override fun onServerSettingsLongClicked() {
        OnBoardingWelcomeFragmentDirections.actionOnBoardingWelcomeFragmentToServerSettingsFragment().let {
            navigationSafeArgsLiveData.postValue(it)
        }
    }

    override fun onOpenOnBoardingClicked(year: Int) {
        // Sets the chosen year on the shared state before navigating; if there is no state, the
        // year is not stored and no navigation happens.
        taxDeclarationStateRepository.taxDeclarationState?.let {
            it.taxYear = year
            OnBoardingWelcomeFragmentDirections.actionOnBoardingWelcomeFragmentToOnBoardingFragment().let { destination ->
                navigationSafeArgsLiveData.postValue(destination)
            }
        }
    }

    override fun openYearChooser() {
        // All three events go through trackOnboardingEvent, so keyed ones are sent only once;
        // INTRO_JAHR is sent after the year chooser navigation is posted.
        trackOnboardingEvent(Tracking.Type.TESTER)
        trackOnboardingEvent(Tracking.Type.INTRO_SOFORT_LOSLEGEN)
        OnBoardingWelcomeFragmentDirections.actionOnBoardingWelcomeFragmentToTaxDeclarationYearChooserFragment(
            YearChooserTarget.ONBOARDING).let {
            navigationSafeArgsLiveData.postValue(it)
        }
        trackOnboardingEvent(Tracking.Type.INTRO_JAHR)
    }

    override fun startSessionKeepAliveTimer() {
        dialogInputViewModel.startSessionKeepAliveTimer()
    }

    override fun clearSessionKeepAliveTimer() {
        dialogInputViewModel.clearSessionKeepAliveTimer()
    }

    override val crashPopUpLiveData: LiveData<Boolean>
        get() = crashReportsViewModel.getCrashPopUpLiveData()

    override val logsViaEmailLiveData: LiveData<EmailReport>
        get() = crashReportsViewModel.getLogsViaEmailLiveData()

    override fun onCrashLogsSendClicked(isEmail: Boolean, message: String) {
        crashReportsViewModel.onCrashLogsSendClicked(isEmail, message)
    }

    override fun onCancelCrashLogsClicked() {
        crashReportsViewModel.onCrashLogsCancelClicked()
    }

    override fun onInputChange(
            baseControlModel: BaseControlModel,
            newValue: Any?,
            dialogNavigationEventRequested: DialogNavigationEventRequestedModel?,
            tableRowIndex: Int?,
            tableColIndex: Int?,
            tableName: String?,
            controlContext: ControlContext
    ) {
        // Two calls count as a repeat when the control names are equal and the values are equal by
        // ==, for example the same field sent twice with "5".
        if (baseControlModel.name == lastUpdatedControlModel?.name) {
            if (baseControlModel.name == lastUpdatedControlModel?.name && lastUpdatedControlModelValue == newValue) {
                // For a repeat nothing is forwarded; only the requested navigation check runs, and
                // a call without navigation flags does nothing.
                if (dialogNavigationEventRequested?.onBoardingNextClicked == true) {
                    checkDialogOnNextClick()
                } else if (dialogNavigationEventRequested?.onBoardingBackClicked == true) {
                    checkDialogOnBackPress()
                }
                return
            }
        }

        // The two lambdas let dialogInputViewModel start the back or next check itself once it has
        // processed the value.
        dialogInputViewModel.onInputChange(
            baseControlModel,
            newValue,
            dialogNavigationEventRequested,
            tableRowIndex,
            tableColIndex,
            tableName,
            controlContext,
            onBoardingBackClickedAction = { checkDialogOnBackPress() },
            onBoardingNextClickedWhileEditingAction = { checkDialogOnNextClick() }
        )
        // Recorded only after forwarding, so the repeat check compares against the value last
        // sent.
        lastUpdatedControlModel = baseControlModel
        lastUpdatedControlModelValue = newValue
    }
    /**
     * Accepts any control type despite the parameter name; the view passes null when editing
     * stops.
     */
    override fun setCurrentlyEditedControlModel(euroEditModel: BaseControlModel?) {
        controlModelInEditMode = euroEditModel
    }

    override fun setCurrentlyEditedControlValue(value: Any?) {
        controlModelInEditModeValue = value
    }

    override fun trackOnboardingEvent(type: Tracking.Type, bundle: Bundle?) {
        // The three SCHWEIN events depend on each other and go through the countdown logic; every
        // other event is sent, and deduplicated, directly.
        if (isTrackingTypeOfKindSchwein(type)) {
            handlingSchweinTracking(type, bundle)
        } else {
            doTrackOnboardingEvent(type, bundle)
        }
    }

    override fun cancelJobs() {
        // If the ANMELDEN countdown is still running, the event is tracked at once instead of
        // being lost, and WEITER is marked done along with it.
        if (schweinTrackingJob?.isActive == true) {
            schweinTrackingJob?.cancel()
            doTrackOnboardingEvent(Tracking.Type.INTRO_SCHWEIN_ANMELDEN, null)
            Tracking.getSharedPrefsKeyForEvent(Tracking.Type.INTRO_SCHWEIN_ANMELDEN)?.let {
                preferences.storeBoolean(it, true)
            }
            Tracking.getSharedPrefsKeyForEvent(Tracking.Type.INTRO_SCHWEIN_WEITER)?.let {
                preferences.storeBoolean(it, true)
            }
        }
        // The base cleanup runs after the pending event has been handled.
        super.cancelJobs()
    }

    override fun onUpdatePersonalizedTrackingClicked(allowPersonalizedTracking: Boolean) {
        // Marked first, so the agreement popup is not posted again by a later init.
        setShownTrackingAgreement()
        Tracking.allowPersonalizedTracking(allowPersonalizedTracking)
        preferences.storeBoolean(PREF_FIREBASE_ALLOW_AD_PERSONALIZATION_SIGNALS, allowPersonalizedTracking)
        // The user's choice is applied to Tracking and stored before first-start tracking begins.
        trackFirstAppStart()
    }

    // private functions
    private fun doTrackOnboardingEvent(type: Tracking.Type, bundle: Bundle?) {
        // Events with no preference key are sent on every call. Keyed events are sent once across
        // app runs, because the key is stored right after sending.
        val preferencesKey = Tracking.getSharedPrefsKeyForEvent(type)
        if (preferencesKey == null) {
            Tracking.track(type, bundle)
        } else {
            if (!preferences.getBoolean(preferencesKey, false)) {
                Tracking.track(type, bundle)
                // Besides the normal tracking, some events also go to the repository for the
                // server year, but only when personalized tracking is allowed; a missing
                // preference counts as allowed.
                if (Tracking.isEventQlickViewEvent(type) && isPersonalizedTrackingAllowed()) {
                    launchSafeWithoutException(
                        work = {
                            repository.trackQlickViewEvent(getServerYear(), Tracking.getFirebaseEventString(type))
                        }
                    )
                }
                preferences.storeBoolean(preferencesKey, true)
            }
        }
    }

    private fun handlingSchweinTracking(type: Tracking.Type, bundle: Bundle?) {
        // ANMELDEN is not sent at once: a 10-second countdown starts, but only when no job exists
        // or the previous one was cancelled. At zero it marks SPAETER and WEITER done and then
        // sends ANMELDEN.
        if (type == Tracking.Type.INTRO_SCHWEIN_ANMELDEN) {
            if (schweinTrackingJob == null || schweinTrackingJob!!.isCancelled) {
                schweinTrackingJob = launchSafeCountDownTimer(10) {
                    if (it == 0) {
                        Tracking.getSharedPrefsKeyForEvent(Tracking.Type.INTRO_SCHWEIN_SPAETER)?.let {
                            preferences.storeBoolean(it, true)
                        }
                        Tracking.getSharedPrefsKeyForEvent(Tracking.Type.INTRO_SCHWEIN_WEITER)?.let {
                            preferences.storeBoolean(it, true)
                        }
                        doTrackOnboardingEvent(type, bundle)
                    }
                }
            }
        }
        // SPAETER cancels the countdown, marks ANMELDEN and WEITER done and sends itself. Because
        // keyed events are sent once, the other two, when they have keys, are then never sent.
        if (type == Tracking.Type.INTRO_SCHWEIN_SPAETER) {
            schweinTrackingJob?.cancel()
            Tracking.getSharedPrefsKeyForEvent(Tracking.Type.INTRO_SCHWEIN_ANMELDEN)?.let {
                preferences.storeBoolean(it, true)
            }
            Tracking.getSharedPrefsKeyForEvent(Tracking.Type.INTRO_SCHWEIN_WEITER)?.let {
                preferences.storeBoolean(it, true)
            }
            doTrackOnboardingEvent(type, bundle)
        }
        // WEITER works the same way as SPAETER, marking ANMELDEN and SPAETER as done.
        if (type == Tracking.Type.INTRO_SCHWEIN_WEITER) {
            schweinTrackingJob?.cancel()
            Tracking.getSharedPrefsKeyForEvent(Tracking.Type.INTRO_SCHWEIN_ANMELDEN)?.let {
                preferences.storeBoolean(it, true)
            }
            Tracking.getSharedPrefsKeyForEvent(Tracking.Type.INTRO_SCHWEIN_SPAETER)?.let {
                preferences.storeBoolean(it, true)
            }
            doTrackOnboardingEvent(type, bundle)
        }
    }

    private fun isTrackingTypeOfKindSchwein(type: Tracking.Type) =
        type == Tracking.Type.INTRO_SCHWEIN_ANMELDEN
            || type == Tracking.Type.INTRO_SCHWEIN_WEITER
            || type == Tracking.Type.INTRO_SCHWEIN_SPAETER

    /**
     * A dialog with no paragraphs gets an empty title.
     */
    private fun getPageTitle(paragraphs: List<ParagraphModel>): String {
        return paragraphs.firstOrNull()?.title ?: ""
    }

    /**
     * Flattens the dialog into one list with header rows. Example: paragraphs A and B give
     * SECTION_-1 (dialog title), SECTION_0 (A), A's controls, SECTION_1 (B), B's controls. A
     * single paragraph gets no dialog-title header.
     */
    private fun extractAllControls(paragraphs: List<ParagraphModel>, dialogTitle: String?): List<BaseControlModel> {
        val allControls = mutableListOf<BaseControlModel>()
        if (paragraphs.size > 1) {
            //with several paragraphs the dialog title gets its own section header
            allControls.add(generateStaticTextModel(-1, dialogTitle))
        }
        paragraphs.forEachIndexed { paragraphIndex, paragraphModel ->
            allControls.add(generateStaticTextModel(paragraphIndex, paragraphModel.title))
            paragraphModel.baseBlocks.forEach { baseBlockModel ->
                //a block holding only one date edit gets the label value of that control as title
                if(baseBlockModel.containsOnlyOneDateEditAtAll()) {
                    // A block holding only one date edit puts that control's label in a header
                    // above it; a missing label gives an empty header.
                    val dateTableTitle = baseBlockModel.controlsInBlock[0].label?.value ?: ""
                    allControls.add(generateStaticTextModel(-1, dateTableTitle))
                }
                allControls.addAll(baseBlockModel.controlsInBlock)
            }
        }
        return allControls
    }

    /**
     * Only the value and name vary between headers; all indices are zero, with the regular context
     * and default states, and there are no plausibility checks.
     */
    private fun generateStaticTextModel(index: Int, title: String?) =
        StaticTextModel(
            type = ControlTypeResult.StaticText,
            value = title,
            name = "SECTION_$index",
            controlState = ControlState.DEFAULT,
            label = null,
            controlContext = ControlContext.REGULAR,
            dialogPath = "",
            updateState = null,
            dueState = DueState.DEFAULT,
            isEnabled = true,
            appearance = null,
            indexModel = IndexModel(
                paragraphIndex = 0,
                blockIndex = 0,
                cellIndex = 0,
                controlIndex = 0,
                tableRowIndex = null,
                tableColIndex = null,
                tableName = null
            ),
            plausis = listOf(),
            stateModel = StateModel.DEFAULT,
            showNecessarySymbol = false,
            hasOnlyIgnoredPlausis = false
        )

    /**
     * Any checkbox control makes the whole page a card page.
     */
    private fun mapDialogType(allControls: List<BaseControlModel>): DialogType =
        when {
            istCardDialog(allControls) -> DialogType.CARDS_PAGE
            else -> DialogType.GENERIC_PAGE
        }

    private fun istCardDialog(allControls: List<BaseControlModel>): Boolean =
        allControls.any { it.type == ControlTypeResult.CheckBox }

    /**
     * An empty button list leaves next disabled.
     */
    private fun isNextBtnEnabled(buttonConfiguration: List<Button>) =
        buttonConfiguration.any { it.btnId == BtnId.ID_BTNOK }

    private fun trackFirstAppStart() {
        val firstOpenSharedPrefKey = "firstOpenSharedPrefKey"
        // The key defaults to true, so this runs until the flag has been stored as false.
        if (preferences.getBoolean(key = firstOpenSharedPrefKey, defaultValue = true)) {
            // The flag is stored as false when the one-second countdown callback reports 1.
            launchSafeCountDownTimer(1) {
                if (it == 1) {
                    preferences.storeBoolean(key = firstOpenSharedPrefKey, value = false)
                }
            }
        }
    }

    private fun resetUpdateValues() {
        lastUpdatedControlModel = null
        lastUpdatedControlModelValue = null
    }

    /**
     * Only the six onboarding paths map to events; any other path or null gives no tracking.
     */
    private fun getOnboardingTrackingEventByDialogPath(): Tracking.Type? =
        when (currentDialogPath) {
            onBoardingFamiliePath -> Tracking.Type.INTRO_FAMILIE
            onBoardingDialogKinderPath -> Tracking.Type.INTRO_KINDER
            onBoardingDialogPersonPath -> Tracking.Type.INTRO_PERSON
            onBoardingDialogEinkommenPath -> Tracking.Type.INTRO_EINKOMMEN
            onBoardingDialogEinkommenPartnerPath -> Tracking.Type.INTRO_EINKOMMEN_PARTNER
            onBoardingDialogBruttoPath -> Tracking.Type.INTRO_BRUTTO
            else -> null
        }

    /**
     * Defaults to true, so personalized tracking counts as allowed until the user answers.
     */
    private fun isPersonalizedTrackingAllowed() =
        preferences.getBoolean(PREF_FIREBASE_ALLOW_AD_PERSONALIZATION_SIGNALS, true)

    /**
     * False until setShownTrackingAgreement stores true, which happens when the user answers the
     * popup.
     */
    private fun hasShownTrackingAgreement(): Boolean
        = preferences.getBoolean(PREF_TRACKING_AGREEMENT_SHOWN, false)

    private fun setShownTrackingAgreement() {
        preferences.storeBoolean(key = PREF_TRACKING_AGREEMENT_SHOWN, value = true)
    }
}
