/*
 * Drives the onboarding questionnaire: it turns each loaded dialog into an OnBoardingPageItem,
 * forwards user input and next, back or cancel requests to the dialog layer, and navigates on once
 * the dialog check answers. Requests go out as DialogInteropData on dialogLiveData, and the dialog
 * layer answers through the callbacks carried inside them. Those callbacks then load the next
 * dialog, show the refund page or last page on pageLiveData, or leave the flow. unitLiveData tells
 * observers that the session or tax declaration has been ended. The view must keep currentControl
 * and currentValue up to date, because onNextClicked and onBackClicked read them to send the
 * pending edit before the check.
 */
package de.priraria.steuerphone.feature.onboarding.viewmodel

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import anonymous.AnonymousService
import anonymous.AnonymousEvent
import state.AnonymousState
import boxfilter.BoxFilterService
import de.priraria.box.filter.entities.Filter
import de.priraria.core.network.api.modules.dialog.entities.BtnId
import de.priraria.core.network.api.modules.dialog.entities.Button
import de.priraria.core.network.api.modules.dialog.entities.ControlTypeResult
import de.priraria.core.network.api.modules.dialog.entities.DialogContext
import de.priraria.core.network.api.modules.dialog.entities.DialogNavigationDirection
import de.priraria.core.network.api.modules.dialog.entities.DueState
import de.priraria.core.network.api.modules.sessionVolatile.entities.TaxServiceNavigationMode
import de.priraria.core.network.api.modules.shared.entities.TaxType
import de.priraria.core.network.api.modules.taxDeclaration.entities.LoadTaxDeclarationResponse
import de.priraria.core.network.api.modules.taxDeclaration.entities.TaxDeclarationResponse
import de.priraria.steuerphone.feature.dialogInput.model.DialogInteropData
import de.priraria.steuerphone.feature.dialogInput.model.DialogNavigationEventRequestedModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.AutoCompleteEditModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.AutoCompleteEditValueModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ComboBoxModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlContext
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlState
import de.priraria.steuerphone.feature.dialogInput.view.control.model.DialogInputModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.EuroEditModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.IndexModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ParagraphModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.StateModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.StaticTextModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.StringEditModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.containsOnlyOneControl
import de.priraria.steuerphone.feature.dialogInput.view.control.model.isLastEditControlInOnBoardingDialog
import de.priraria.steuerphone.feature.dialogInput.viewmodel.ComingFrom
import de.priraria.steuerphone.feature.onboarding.model.OnBoardingPageItem
import de.priraria.steuerphone.feature.onboarding.model.OnboardingDialogType
import de.priraria.steuerphone.global.navigation.toNavigationContent
import de.priraria.feature.base.BaseViewModel
import de.priraria.feature.base.taxYear
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import qh.CoroutineDispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import logging.AppLogger
import navigation.NavigationContent
import navigation.NavigationEvent
import navigation.NavigationRequest
import navigation.NavigationTarget
import preferences.CommonSharedPreferences
import repository.TaxRepository
import session.SessionHandler2
import refund.RefundService as TaxSavingRepository
import tracking.AnalyticsEvent
import taxdeclaration.SetTaxDeclarationFlagUseCase

@HiltViewModel
class OnBoardingViewModel @Inject constructor(
    private val preferences: CommonSharedPreferences,
    private val repository: TaxRepository,
    private val taxSavingRepository: TaxSavingRepository,
    private val anonymousService: AnonymousService,
    private val boxFilterService: BoxFilterService,
    private val setTaxDeclarationFlagUseCase: SetTaxDeclarationFlagUseCase,
    dispatchers: CoroutineDispatchers,
    sessionHandler: SessionHandler2,
) : BaseViewModel(dispatchers, sessionHandler) {

    /**
     * Declaration loaded in onOnBoardingViewCreated when an id already exists; navigateToMain and
     * onCancelClicked pass it on as navigation content and pass null when nothing was loaded.
     */
    private var loadedTaxDeclaration: LoadTaxDeclarationResponse? = null
    /**
     * Set by onBackClicked so the next page built reports isBackAction; onDialogLoaded and the
     * fake-page branches set it back to false once the page is posted.
     */
    private var pageVisited = false
    /**
     * Path of the last loaded dialog; it selects the tracking event and is reloaded when going
     * back from a fake page.
     */
    private var currentDialogPath: String? = null
    /**
     * Target path from the last forward check, handed to every navigation to MAIN.
     */
    private var nextDialogPath: String? = null

    /**
     * Control and value the view is editing, set through setCurrentControl and setCurrentValue.
     */
    private var currentControl: ControlModel? = null
    private var currentValue: Any? = null
    /**
     * Last control and value sent as an InputChange, used by onInputChanged to avoid sending the
     * same pair twice.
     */
    private var pendingControl: ControlModel? = null
    private var pendingValue: Any? = null
    /**
     * Delayed tracking job started by INTRO_SCHWEIN_ANMELDEN and cancelled by
     * INTRO_SCHWEIN_SPAETER.
     */
    private var schweinJob: Job? = null
    /**
     * Job that ends the temporary declaration; while it is active, further back presses are
     * ignored.
     */
    private var checkDialogJob: Job? = null
    /**
     * Flattened controls of the current page, used by onNextClicked to find out whether the edited
     * control is the last editable one.
     */
    private var controls = listOf<ControlModel>()

    /**
     * Requests to the dialog layer, page models for the view, and a signal that the declaration or
     * session was ended.
     */
    private val dialogLiveData = MutableLiveData<DialogInteropData>()
    private val pageLiveData = MutableLiveData<OnBoardingPageItem>()
    private val unitLiveData = MutableLiveData<Unit>()

    private fun trackEvent(type: AnalyticsEvent, bundle: Bundle?) = track(type, bundle)

    // Dialog Logic (private)
    private fun onCheckDialogBackPress() {
        // Ignores repeated back presses while the session teardown started below is still running.
        if (checkDialogJob?.isActive == true) return
        dialogLiveData.postValue(
            DialogInteropData.CheckDialogOnly(
                navigationDirection = DialogNavigationDirection.PREVIOUS,
                buttonId = BtnId.ID_BTNOK,
                comingFrom = ComingFrom.NONE
            ) { response ->
                if (response.targetDialogContext == DialogContext.ONBOARDING) {
                    // The previous dialog is still inside onboarding, so it is loaded in place; a
                    // null target path becomes an empty one.
                    dialogLiveData.postValue(
                        DialogInteropData.LoadDialog(
                            targetDialogPath = response.targetDialogPath.orEmpty(),
                            refocusControl = false,
                            redrawDialog = false,
                            restoreScrollState = false
                        )
                    )
                } else {
                    // Leaving onboarding: an empty or missing declaration id means only a
                    // temporary declaration exists, so that declaration and the session are ended;
                    // otherwise the real declaration is closed.
                    val hasId = taxDeclarationStateRepository.taxDeclarationState?.taxDeclarationId?.isNotEmpty() ?: false
                    if (!hasId) {
                        checkDialogJob = launchSafe({ anonymousOrSessionCheck() })
                    } else {
                        closeTaxDeclaration()
                    }
                }
            }
        )
    }


    /**
     * Ends the temporary declaration for the current tax year, clears the session and then signals
     * unitLiveData, in that order, so observers react only after both steps are done.
     */
    private suspend fun anonymousOrSessionCheck() {
        repository.endTempTaxDeclaration(taxYear)
        sessionHandler.clearSession()
        unitLiveData.postValue(Unit)
    }

    /**
     * Asks the dialog layer to check the current dialog for a forward move with the OK button, and
     * its callback decides where to go next.
     */
    private fun onCheckDialogNextClick() {
        dialogLiveData.postValue(
            DialogInteropData.CheckDialogOnly(
                navigationDirection = DialogNavigationDirection.NEXT,
                buttonId = BtnId.ID_BTNOK,
                comingFrom = ComingFrom.NONE
            ) { response ->
                nextDialogPath = response.targetDialogPath
                // A logged-in user leaves onboarding at once; anyone else first sees the refund
                // page built from the fetched refund data, behind a blocking loading state.
                if (sessionHandler.isLoggedIn()) {
                    navigateToMain()
                } else {
                    launchSafeWithLoading(
                        {
                            val refundResponse = repository.getOnboardingErstattung(taxYear)
                            pageLiveData.postValue(
                                createRefundPage(refundResponse.erstattung, refundResponse.arbeitnehmer)
                            )
                        },
                        isBlocking = true
                    )
                }
            }
        )
    }


    /**
     * Builds an otherwise empty declaration response carrying only the tax year, used as
     * navigation content for the anonymous save.
     */
    private fun createTaxDeclaration(taxYear: Int): LoadTaxDeclarationResponse {
        val response = LoadTaxDeclarationResponse()
        val taxDeclarationResponse = TaxDeclarationResponse()
        taxDeclarationResponse.taxYear = taxYear
        response.taxDeclaration = taxDeclarationResponse
        return response
    }


    /**
     * Flattens paragraphs and blocks into one list with StaticText section headers in between; for
     * example, two paragraphs titled A and B give a header with the dialog title, header A with
     * A's controls, then header B with B's controls. With one paragraph no dialog-title header is
     * added.
     */
    private fun buildPageControls(
        paragraphs: List<ParagraphModel>,
        dialogTitle: String
    ): List<ControlModel> {
        val allControls = mutableListOf<ControlModel>()
        if (paragraphs.size > 1) allControls.add(createSectionControl(-1, dialogTitle))

        paragraphs.forEachIndexed { index, paragraph ->
            allControls.add(createSectionControl(index, paragraph.title))

            paragraph.blocks.forEach { block ->
                if (block.containsOnlyOneControl(ControlTypeResult.DateEdit)) {
                    val label = block.getAllControls()[0].label?.value.orEmpty()
                    allControls.add(createSectionControl(-1, label))
                }
                allControls.addAll(block.getAllControls())
            }
        }
        return allControls
    }

    /**
     * Header control named SECTION_ plus the index; the dialog-title and date headers all use -1,
     * so those names can repeat within one page.
     */
    private fun createSectionControl(index: Int, title: String) = StaticTextModel(
        ControlTypeResult.StaticText,
        title,
        "SECTION_$index",
        ControlState.DEFAULT,
        null,
        ControlContext.REGULAR,
        "",
        null,
        DueState.DEFAULT,
        false,
        null,
        IndexModel(0, 0, 0, 0, null, null, null),
        emptyList(),
        StateModel.DEFAULT,
        false,
        true
    )

    /**
     * Controls-free end page with the next button off; isBackAction takes the value pageVisited
     * has when it is built.
     */
    private fun createLastPage() = OnBoardingPageItem(
        title = "",
        controls = mutableListOf(),
        isUpdate = false,
        isBackAction = pageVisited,
        dialogType = OnboardingDialogType.DUMMY_LAST_PAGE,
        isNextBtnEnabled = false
    )

    // Refund page model creation
    private fun createRefundPage(refund: String, isArbeitnehmer: Boolean?): OnBoardingPageItem {
        // Refund page: the refund text goes into content with its decimal part removed, and the
        // arbeitnehmer flag goes into content2.
        val sanitizedRefund = stripRefundSuffix(refund)
        return OnBoardingPageItem(
            title = "",
            controls = mutableListOf(),
            isUpdate = false,
            isBackAction = pageVisited,
            dialogType = OnboardingDialogType.DUMMY_REFUND_PAGE,
            isNextBtnEnabled = false,
            content = sanitizedRefund,
            content2 = isArbeitnehmer
        )
    }

    // Tracking and Path Helper
    private fun getTrackingTypeForPath() = when (currentDialogPath) {
        "AA[M]\\OB0000\\OBP0001" -> AnalyticsEvent.INTRO_FAMILIE
        "AA[M]\\OB0000\\OBP0002" -> AnalyticsEvent.INTRO_KINDER
        "AA[M]\\OB0000\\OBP0003" -> AnalyticsEvent.INTRO_PERSON
        "AA[M]\\OB0000\\OBP0004" -> AnalyticsEvent.INTRO_EINKOMMEN
        "AA[M]\\OB0000\\OBP0005" -> AnalyticsEvent.INTRO_EINKOMMEN_PARTNER
        "AA[M]\\OB0000\\OBP0006" -> AnalyticsEvent.INTRO_BRUTTO
        else -> null
    }

    /**
     * Empty title when there are no paragraphs or the first one has none.
     */
    private fun getFirstParagraphTitle(paragraphs: List<ParagraphModel>): String {
        return paragraphs.firstOrNull()?.title.orEmpty()
    }

    /**
     * INTRO_SCHWEIN_ANMELDEN is tracked only after 10 seconds and marks the INTRO_SCHWEIN_SPAETER
     * preference; INTRO_SCHWEIN_SPAETER cancels that wait and marks the INTRO_SCHWEIN_ANMELDEN
     * preference. A job that has finished is neither null nor cancelled, so a later
     * INTRO_SCHWEIN_ANMELDEN starts no new one.
     */
    private fun handleSchweinTracking(type: AnalyticsEvent, bundle: Bundle?) {
        when (type) {
            AnalyticsEvent.INTRO_SCHWEIN_ANMELDEN -> {
                if (schweinJob == null || schweinJob?.isCancelled == true) {
                    schweinJob = launchSafe({
                        delay(10_000)
                        trackAndMark(type, bundle, AnalyticsEvent.INTRO_SCHWEIN_SPAETER)
                    })
                }
            }

            AnalyticsEvent.INTRO_SCHWEIN_SPAETER -> {
                schweinJob?.cancel()
                trackAndMark(type, bundle, AnalyticsEvent.INTRO_SCHWEIN_ANMELDEN)
            }

            else -> Unit
        }
    }

    /**
     * The next button is enabled only when the dialog offers an OK button.
     */
    private fun hasOkButton(buttonConfiguration: List<Button>) =
        buttonConfiguration.any { it.btnId == BtnId.ID_BTNOK }

    private fun hasCheckBox(
        allControls: List<ControlModel>
    ) = allControls.any { it.type == ControlTypeResult.CheckBox }

    /**
     * Any checkbox on the page makes it a card page; otherwise the generic layout is used.
     */
    private fun getDialogType(allControls: List<ControlModel>) = if (hasCheckBox(allControls)) {
        OnboardingDialogType.CARDS_PAGE
    } else {
        OnboardingDialogType.GENERIC_PAGE
    }

    /**
     * fromFakeDialog means the page shown is one of the locally built pages, so the previous page
     * is rebuilt here without asking the dialog layer; otherwise the real dialog check runs.
     */
    fun onBackClicked(fromFakeDialog: Boolean, previousDialogType: OnboardingDialogType? = null) {
        pageVisited = true
        if (fromFakeDialog) {
            when (previousDialogType) {
                // Going back to the refund page fetches the refund again; pageVisited is still
                // true while the page is built, so it reports a back action, and it is reset only
                // afterwards.
                OnboardingDialogType.DUMMY_REFUND_PAGE -> launchSafeWithLoading(
                    {
                        val refundResponse = repository.getOnboardingErstattung(taxYear)
                        pageLiveData.postValue(
                            createRefundPage(refundResponse.erstattung, refundResponse.arbeitnehmer)
                        )
                        pageVisited = false
                    },
                    isBlocking = true
                )

                OnboardingDialogType.DUMMY_LAST_PAGE -> {
                    pageLiveData.postValue(createLastPage())
                    pageVisited = false
                }

                else -> currentDialogPath?.let { path ->
                    dialogLiveData.postValue(DialogInteropData.LoadDialog(path, false, false, false))
                }
            }
        } else {
            // Text-like controls send their current value with onBoardingBackClicked so the back check
            // runs with that value. Any other control goes straight to the back check.
            when (currentControl) {
                is StringEditModel, is EuroEditModel, is AutoCompleteEditModel -> currentControl?.let { control ->
                    onInputChanged(
                        controlModel = control,
                        newValue = currentValue,
                        dialogNavigationEventRequested = DialogNavigationEventRequestedModel(
                            false,
                            false,
                            false,
                            onBoardingBackClicked = true
                        ),
                        tableRowIndex = control.indexModel.tableRowIndex,
                        tableColIndex = control.indexModel.tableColIndex,
                        tableName = control.indexModel.tableName,
                        controlContext = control.controlContext
                    )
                }

                else -> onCheckDialogBackPress()
            }
        }
    }

    /**
     * Tracks the finish first, even if no declaration state exists; without state, no navigation
     * happens. With state, the anonymous flag is cleared and LOGIN opens for that state's tax year
     * with no next dialog path.
     */
    fun navigateToLogin() {
        trackFinished()
        taxDeclarationStateRepository.taxDeclarationState?.let { state ->
            anonymousService.dispatch(AnonymousEvent.Flag(false))
            navigationService.navigate(
                NavigationEvent.Navigate(
                    request = NavigationRequest(
                        target = NavigationTarget.LOGIN,
                        content = NavigationContent.TaxYear(state.taxYear),
                        nextDialogPath = null,
                        finishCurrentScreen = true
                    )
                )
            )
        }
    }

    /**
     * A load without a dialog path keeps the previous path, so tracking and back navigation still
     * use it.
     */
    fun onDialogLoaded(dialogInputData: DialogInputModel, fake: Boolean) {
        dialogInputData.dialogPath?.let { path ->
            currentDialogPath = path
        }

        // Only the six known onboarding paths trigger a tracking event; any other path tracks
        // nothing.
        getTrackingTypeForPath()?.let(::trackInternal)

        launchSafeWithLoading({
            controls = buildPageControls(dialogInputData.paragraphs, dialogInputData.title)
            pageLiveData.postValue(
                OnBoardingPageItem(
                    title = getFirstParagraphTitle(dialogInputData.paragraphs),
                    controls = controls,
                    dialogInputModel = dialogInputData,
                    isUpdate = fake,
                    isBackAction = pageVisited,
                    dialogType = getDialogType(controls),
                    isNextBtnEnabled = hasOkButton(dialogInputData.buttonConfiguration)
                )
            )


            // Only a fresh forward load of a real dialog clears the remembered input pair, so the
            // first edit on a new dialog is always sent; after a back move or a fake update the
            // pair is kept.
            if (!pageVisited && !fake) resetPendingControl()
            pageVisited = false
        }, isBlocking = false)
    }


    /**
     * Sends a control's new value to the dialog layer as an InputChange, carrying callbacks so the
     * dialog layer can run the back or next check after it has taken the value in.
     */
    fun onInputChanged(
        controlModel: ControlModel,
        newValue: Any?,
        dialogNavigationEventRequested: DialogNavigationEventRequestedModel? = null,
        tableRowIndex: Int?,
        tableColIndex: Int?,
        tableName: String?,
        controlContext: ControlContext,
        doOnFinished: (() -> Unit)? = null,
        isLastEditableControl: Boolean = false,
    ) {
        var value: Any? = newValue
        try {
            // Only the text of the first cell is used for the blank check below; newValue itself
            // is still forwarded unchanged. With no cells the error is logged and value stays the
            // model object, which never counts as blank.
            if (newValue is AutoCompleteEditValueModel) {
                value = newValue.cells[0].text
            }
        } catch (e: IndexOutOfBoundsException) {
            AppLogger.e(e)
        }

        // A blank value on the last editable control, sent without a navigation request, is always
        // forwarded and skips the duplicate check below. onNextClicked always passes a request, so
        // this branch never runs from it.
        if (isLastEditableControl && dialogNavigationEventRequested == null) {
            val isEmptyString = (value as? String)?.isBlank() == true
            if (isEmptyString) {
                dialogLiveData.postValue(
                    DialogInteropData.InputChange(
                        controlModel = controlModel,
                        newValue = newValue,
                        dialogNavigationEventRequested = null,
                        tableRowIndex = tableRowIndex,
                        tableColIndex = tableColIndex,
                        tableName = tableName,
                        controlContext = controlContext,
                        onBoardingBackClickedAction = { onCheckDialogBackPress() },
                        onBoardingNextClickedWhileEditingAction = { onCheckDialogNextClick() },
                        doOnFinished = doOnFinished
                    )
                )
                pendingControl = controlModel
                pendingValue = newValue
                return
            }
        }

        // Deduplicates input. A change is forwarded only when the control name or the value
        // differs from the last pair sent, and that pair is then remembered as pending. Resending
        // the same value for the same control is not sent again until resetPendingControl clears
        // the pair; a next or back request then runs its check directly.
        if (controlModel.name != pendingControl?.name || pendingValue != newValue) {
            dialogLiveData.postValue(
                DialogInteropData.InputChange(
                    controlModel = controlModel,
                    newValue = newValue,
                    dialogNavigationEventRequested = dialogNavigationEventRequested,
                    tableRowIndex = tableRowIndex,
                    tableColIndex = tableColIndex,
                    tableName = tableName,
                    controlContext = controlContext,
                    onBoardingBackClickedAction = { onCheckDialogBackPress() },
                    onBoardingNextClickedWhileEditingAction = { onCheckDialogNextClick() },
                    doOnFinished = doOnFinished
                )
            )
            // Stores the pair that was just sent for the duplicate check.
            pendingControl = controlModel
            pendingValue = newValue
        } else if (dialogNavigationEventRequested?.onBoardingNextClicked == true) {
            // Nothing new to send, so the requested check runs right away instead of waiting for a
            // callback from the dialog layer.
            onCheckDialogNextClick()
        } else if (dialogNavigationEventRequested?.onBoardingBackClicked == true) {
            onCheckDialogBackPress()
        }
    }

    // Lifecycle & Navigation
    fun onOnBoardingViewCreated(canNavigate: (Boolean) -> Unit) {
        // Here any non-null id counts as present, even an empty one, whereas the back check asks
        // for a non-empty id.
        val hasId = taxDeclarationStateRepository.taxDeclarationState?.taxDeclarationId != null
        if (!hasId) {
            // Without an id, a temporary EST declaration is started for the year. canNavigate
            // receives true only when the returned mode is NAVIGATIONMODE_SERVICE, and false when
            // the mode or the response is null.
            launchSafeWithLoading({
                val res = repository.startTempTaxDeclaration(taxYear, TaxType.EST)
                // The temporary session starts the anonymous use (the side menu's and overview's login).
                anonymousService.setState(AnonymousState.Enabled(true))
                // TODO: was, wenn navmode noch unbekannt ist??
                val mode = res?.taxServiceNavigationMode
                val canNav = mode == TaxServiceNavigationMode.NAVIGATIONMODE_SERVICE
                canNavigate(canNav)
            }, isBlocking = true)
        } else {
            launchSafeWithLoading({
                // With an id, the box filter is set to the tax year before the declaration is
                // loaded and stored; then the declaration flag is set and navigation is always
                // allowed.
                loadedTaxDeclaration =
                    taxDeclarationStateRepository.taxDeclarationState?.taxDeclarationId?.let { taxDecId ->
                        boxFilterService.setFilters(listOf(Filter.TaxYear.Year(taxYear)))
                        repository.loadTaxDeclaration(taxYear, taxDecId)
                    }
                setTaxDeclarationFlagUseCase.execute(taxYear)
                canNavigate(true)
            }, isBlocking = true)
        }
    }

    /**
     * Tracks the finish, and with declaration state also INTRO_SAVE_ANONYM, then opens MAIN with a
     * fresh declaration for the state's year and the saved next dialog path. Without state only
     * the finish is tracked.
     */
    fun navigateToAnonymousSave() {
        trackFinished()
        taxDeclarationStateRepository.taxDeclarationState?.let { state ->
            trackInternal(AnalyticsEvent.INTRO_SAVE_ANONYM)
            navigationService.navigate(
                NavigationEvent.Navigate(
                    request = NavigationRequest(
                        target = NavigationTarget.MAIN,
                        content = createTaxDeclaration(state.taxYear).toNavigationContent(),
                        nextDialogPath = nextDialogPath,
                        finishCurrentScreen = true
                    )
                )
            )
        }
    }

    /**
     * Runs the dialog check for the cancel button; after it, MAIN opens and is asked to load the
     * actual declaration, with the loaded one as content if there is one.
     */
    fun onCancelClicked() {
        dialogLiveData.postValue(
            DialogInteropData.CheckDialog(
                buttonId = BtnId.ID_BTNCANCEL,
                comingFrom = ComingFrom.NONE
            ) {
                navigationService.navigate(
                    NavigationEvent.Navigate(
                        request = NavigationRequest(
                            target = NavigationTarget.MAIN,
                            content = loadedTaxDeclaration?.toNavigationContent(),
                            nextDialogPath = nextDialogPath,
                            finishCurrentScreen = true,
                            loadActualTaxDeclaration = true,
                        )
                    )
                )
            }
        )
    }

    /**
     * Text, euro, combo box and autocomplete controls first send their current value together with
     * a next request, so the check runs on what the user typed; for example, an unchanged value
     * skips straight to the forward check. Any other control goes straight to the check.
     */
    fun onNextClicked() {
        when (currentControl) {
            is StringEditModel, is EuroEditModel, is ComboBoxModel, is AutoCompleteEditModel -> currentControl?.let { control ->
                onInputChanged(
                    controlModel = control,
                    newValue = currentValue,
                    dialogNavigationEventRequested = DialogNavigationEventRequestedModel(
                        false,
                        false,
                        false,
                        onBoardingNextClicked = true
                    ),
                    tableRowIndex = control.indexModel.tableRowIndex,
                    tableColIndex = control.indexModel.tableColIndex,
                    tableName = control.indexModel.tableName,
                    controlContext = control.controlContext,
                    isLastEditableControl = control.isLastEditControlInOnBoardingDialog(controls)
                )
            }

            else -> onCheckDialogNextClick()
        }
    }

    companion object

    /**
     * Clears the edited control and value, so the next back or next click goes straight to the
     * dialog check.
     */
    fun clearCurrentControl() {
        currentValue = null
        currentControl = null
    }

    fun setCurrentControl(euroEditModel: ControlModel?) {
        currentControl = euroEditModel
    }

    fun setCurrentValue(value: Any?) {
        currentValue = value
    }

    /**
     * Tracking entry point: the two SCHWEIN events go through the delay logic, and INTRO_FINISHED
     * is tracked only when no user is logged in.
     */
    fun trackInternal(type: AnalyticsEvent, bundle: Bundle? = null) {
        when (type) {
            AnalyticsEvent.INTRO_SCHWEIN_ANMELDEN,
            AnalyticsEvent.INTRO_SCHWEIN_SPAETER -> handleSchweinTracking(type, bundle)

            AnalyticsEvent.INTRO_FINISHED -> {
                if (!isSessionActive()) {
                    trackEvent(type, bundle)
                }
            }

            else -> trackEvent(type, bundle)
        }
    }

    private fun trackFinished() {
        trackInternal(AnalyticsEvent.INTRO_FINISHED)
    }

    /**
     * Sets the preference key of each flag to true, skipping flags without a key, and then tracks
     * the event itself.
     */
    private fun trackAndMark(type: AnalyticsEvent, bundle: Bundle?, vararg flags: AnalyticsEvent) {
        flags.forEach { flag ->
            flag.toSharedPrefsKey()?.let { key ->
                preferences.putBoolean(key, true)
            }
        }
        trackEvent(type, bundle)
    }

    /**
     * Forgets the last pair sent, so the next onInputChanged call is forwarded even if its value
     * matches.
     */
    private fun resetPendingControl() {
        pendingControl = null
        pendingValue = null
    }

    val dialogLiveDataPublic: LiveData<DialogInteropData> get() = dialogLiveData

    val pageLiveDataPublic: MutableLiveData<OnBoardingPageItem> get() = pageLiveData

    val unitLiveDataPublic: MutableLiveData<Unit> get() = unitLiveData
    fun isSessionActive(): Boolean {
        return sessionHandler.isLoggedIn()
    }

    /**
     * Returns without signalling when there is no state or no id. Otherwise it closes and then
     * releases the declaration, clears the stored state, resets the saving and filter services and
     * finally signals unitLiveData.
     */
    fun closeTaxDeclaration() {
        launchSafeWithLoading(
            {
                val state = taxDeclarationStateRepository.taxDeclarationState ?: return@launchSafeWithLoading
                val id = state.taxDeclarationId ?: return@launchSafeWithLoading

                repository.closeTaxDeclaration(taxYear, id)
                repository.releaseTaxDeclaration(taxYear, id)

                taxDeclarationStateRepository.taxDeclarationState = null

                taxSavingRepository.reset()
                boxFilterService.clear()

                unitLiveData.postValue(Unit)
            }
        )
    }

    /**
     * Counts as choosing later, which cancels a pending INTRO_SCHWEIN_ANMELDEN, and then shows the
     * last page.
     */
    fun onSchweinLater() {
        trackInternal(AnalyticsEvent.INTRO_SCHWEIN_SPAETER)
        pageLiveData.postValue(createLastPage())
    }

    /**
     * Removes the comma and the digits after it from the first match, for example "1.234,56 €"
     * becomes "1.234 €". Every occurrence of that matched text is removed, not only the first.
     */
    private fun stripRefundSuffix(refund: String): String {
        val regexp = ",\\d*"
        val stringToRemove = regexp.toRegex().find(refund)?.value.orEmpty()
        return refund.replace(stringToRemove, "")
    }

    /**
     * Tracks the finish, then opens MAIN with the loaded declaration, which may be null, and the
     * saved next dialog path.
     */
    fun navigateToMain() {
        trackFinished()
        navigationService.navigate(
            NavigationEvent.Navigate(
                request = NavigationRequest(
                    target = NavigationTarget.MAIN,
                    content = loadedTaxDeclaration?.toNavigationContent(),
                    nextDialogPath = nextDialogPath,
                    finishCurrentScreen = true
                )
            )
        )
    }
}
