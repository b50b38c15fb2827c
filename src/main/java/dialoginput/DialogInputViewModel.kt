package dialoginput

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import de.priraria.core.network.api.modules.dialog.entities.BtnId
import de.priraria.core.network.api.modules.dialog.entities.CheckDialogResponse
import de.priraria.core.network.api.modules.dialog.entities.DialogNavigationDirection
import de.priraria.core.network.api.modules.dialog.entities.DialogResponse
import de.priraria.feature.base.BaseViewModel
import de.priraria.feature.base.taxYear
import de.priraria.steuerphone.feature.dialogInput.model.DialogNavigationEventRequestedModel
import de.priraria.steuerphone.feature.dialogInput.model.CheckDialogModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlContext
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlModel
import de.priraria.steuerphone.feature.dialogInput.viewmodel.ComingFrom
import dialogdata.DialogRepository
import javax.inject.Inject
import javax.inject.Provider
import de.priraria.steuerphone.feature.dialogInput.view.DialogInputEvent
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.withContext
import qh.CoroutineDispatchers
import session.SessionHandler

/**
 * The form screen's page: the one asked for first, then the one the backend names when the user leaves a page (next,
 * back or a chosen page); each value entered is saved at once and the page comes back as it then stands.
 */
class DialogInputViewModel @Inject constructor(
    dispatchers: CoroutineDispatchers,
    sessionHandler: SessionHandler,
    private val dialogRepository: DialogRepository,
) : BaseViewModel(dispatchers, sessionHandler) {

    class Factory @Inject constructor(private val viewModel: Provider<DialogInputViewModel>) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = viewModel.get() as T
    }

    var startDialogPath: String? = null
        private set

    var currentDialogPath: String? = null
        private set

    val dialogResponse = MutableLiveData<DialogResponse>()

    val dialogUpdate = MutableLiveData<DialogUpdate>()

    val adapterMode = MutableLiveData(AdapterMode.REGULAR)

    /** The navigation the user asked for while a value was being entered, handed on once the value is saved. */
    val navigationEvent = MutableLiveData<DialogNavigationEventRequestedModel>()

    private var forceReload = false

    private var onNextDialogLoaded: (() -> Unit)? = null

    fun setForceReload(force: Boolean) {
        forceReload = force
    }

    fun setOnNextDialogLoaded(callback: () -> Unit) {
        onNextDialogLoaded = callback
    }

    /**
     * The first page is loaded by its path; from a page shown, the backend checks it and names where to go: the
     * target, else the next or previous page by [buttonId] and [navigationDirection], or a page with errors.
     */
    fun navigate(
        targetDialogPath: String?,
        navigationDirection: DialogNavigationDirection? = null,
        buttonId: BtnId = BtnId.ID_BTNOK,
        restoreScrollState: Boolean? = null,
        comingFrom: ComingFrom,
        removeFromNavigation: Boolean? = null,
    ): Job = launchSafeWithLoading({
        val target = if (currentDialogPath == null) targetDialogPath else {
            val check = dialogRepository.checkDialog(taxYear, currentDialogPath, targetDialogPath, buttonId, navigationDirection)
            check.errorDialogPath ?: check.targetDialogPath
        }
        target?.let { show(it, restoreScrollState == true) }
    })

    fun reloadDialog(comingFrom: ComingFrom): Job = launchSafeWithLoading({
        currentDialogPath?.let { show(it, restoreScrollState = true) }
    })

    /** Saves a changed value (or any, with [forceUpdate]), then hands on the navigation asked for with it. */
    fun onControlValueChanged(
        controlModel: ControlModel,
        newValue: Any?,
        dialogNavigationEventRequested: DialogNavigationEventRequestedModel?,
        forceUpdate: Boolean,
    ): Job = launchSafe({
        if (forceUpdate || newValue?.toString() != controlModel.value?.toString()) {
            val model = dialogRepository.updateValue(taxYear, controlModel.dialogPath, controlModel.name, newValue ?: "")
            dialogResponse.postValue(model.rawResponse)
            dialogUpdate.postValue(DialogUpdate(model, isPartialUpdate = true, scrollToFocus = true))
        }
        dialogNavigationEventRequested?.let { navigationEvent.postValue(it) }
    })

    private suspend fun show(path: String, restoreScrollState: Boolean) {
        val model = dialogRepository.getDialog(taxYear, path, forceReload)
        forceReload = false
        currentDialogPath = model.dialogPath ?: path
        if (startDialogPath == null) startDialogPath = currentDialogPath
        dialogResponse.postValue(model.rawResponse)
        dialogUpdate.postValue(DialogUpdate(model, restoreScrollState = restoreScrollState))
        onNextDialogLoaded?.let { callback ->
            onNextDialogLoaded = null
            withContext(dispatchers.main) { callback() }
        }
    }

    /** The checks of a page the user has to answer (errors, hints) before he may leave it. */
    val checkDialogs = MutableLiveData<CheckDialogModel>()

    /** Shows the page at [targetDialogPath] ([restoreScrollState]: at the place it was left). */
    fun loadDialog(
        targetDialogPath: String,
        refocusControl: Boolean,
        redrawDialog: Boolean?,
        restoreScrollState: Boolean,
        comingFromTableViewInput: Boolean = false,
    ): Job = launchSafeWithLoading({ show(targetDialogPath, restoreScrollState) })

    /** Leaves the current page as [navigate] does; with a [callback], that gets the backend's answer instead. */
    fun showCheckDialog(
        targetDialogPath: String? = null,
        navigationDirection: DialogNavigationDirection? = null,
        buttonId: BtnId? = BtnId.ID_BTNOK,
        restoreScrollState: Boolean? = null,
        comingFrom: ComingFrom,
        removeFromNavigation: Boolean? = null,
        callback: ((CheckDialogResponse) -> Unit)? = null,
    ): Job = if (callback == null) {
        navigate(targetDialogPath, navigationDirection, buttonId ?: BtnId.ID_BTNOK, restoreScrollState, comingFrom, removeFromNavigation)
    } else {
        showCheckDialogOnly(targetDialogPath, navigationDirection, buttonId, comingFrom) { callback(it) }
    }

    /** Only checks the current page: the backend's answer (where to go) is handed to [onChecked]. */
    fun showCheckDialogOnly(
        targetDialogPath: String?,
        navigationDirection: DialogNavigationDirection?,
        buttonId: BtnId?,
        comingFrom: ComingFrom,
        onChecked: suspend (CheckDialogResponse) -> Unit,
    ): Job = launchSafeWithLoading({
        val response = dialogRepository.checkDialog(taxYear, currentDialogPath, targetDialogPath, buttonId, navigationDirection)
        withContext(dispatchers.main) { onChecked(response) }
    })

    /**
     * Saves a value entered on a page; then the onboarding's back or next that was asked for with it goes on, and
     * [doOnFinished] runs.
     */
    fun inputChange(
        controlModel: ControlModel,
        newValue: Any?,
        dialogNavigationEventRequested: DialogNavigationEventRequestedModel?,
        tableRowIndex: Int?,
        tableColIndex: Int?,
        tableName: String?,
        controlContext: ControlContext,
        onBoardingBackClickedAction: (() -> Unit)?,
        onBoardingNextClickedWhileEditingAction: (() -> Unit)?,
        selectableControlRequestsUpdateAction: (() -> Unit)?,
        doOnFinished: (() -> Unit)?,
    ): Job = launchSafe({
        onControlValueChanged(controlModel, newValue, null, forceUpdate = false).join()
        withContext(dispatchers.main) {
            if (dialogNavigationEventRequested?.onBoardingBackClicked == true) onBoardingBackClickedAction?.invoke()
            if (dialogNavigationEventRequested?.onBoardingNextClicked == true) onBoardingNextClickedWhileEditingAction?.invoke()
            selectableControlRequestsUpdateAction?.invoke()
            doOnFinished?.invoke()
        }
    })

    private val eventFlow = MutableSharedFlow<DialogInputEvent>(extraBufferCapacity = 8)

    /** What the page asks the screen for: another page (a link in its texts), ... */
    val events: SharedFlow<DialogInputEvent> = eventFlow.asSharedFlow()

    /** A link of the page's texts to another page of the form, by its path: the screen opens that page. */
    fun openDialogLink(dialogUrl: String) {
        eventFlow.tryEmit(DialogInputEvent.NavigateToDialog(dialogUrl))
    }

    /** The tax declaration the form belongs to. */
    val taxDeclarationId: String?
        get() = taxDeclarationStateRepository.current()?.taxDeclarationId
}
