package dialoginput

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import de.priraria.core.network.api.modules.dialog.entities.BtnId
import de.priraria.core.network.api.modules.dialog.entities.CheckDialogResponse
import de.priraria.core.network.api.modules.dialog.entities.DialogNavigationDirection
import de.priraria.core.network.api.modules.dialog.entities.DialogResponse
import de.priraria.core.network.api.modules.dialog.entities.DialogValidationResultAction
import de.priraria.feature.base.BaseViewModel
import de.priraria.feature.base.taxYear
import de.priraria.steuerphone.feature.dialogInput.model.DialogNavigationEventRequestedModel
import de.priraria.steuerphone.feature.dialogInput.model.CheckDialogModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlContext
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlModel
import de.priraria.steuerphone.feature.dialogInput.viewmodel.ComingFrom
import dialogdata.DialogRepository
import javax.inject.Inject
import de.priraria.core.network.api.modules.dialog.entities.MapsModel
import de.priraria.core.network.api.modules.dialog.entities.UploadPostEditRequestBody
import de.priraria.feature.maps.model.MapsIntentData
import de.priraria.feature.support.help.HelpFragment
import de.priraria.steuerphone.feature.dialogDocuments.models.ImportTarget
import de.priraria.steuerphone.feature.dialogInput.model.ListItemMore
import de.priraria.steuerphone.feature.dialogInput.view.control.model.BreadcrumbModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.BreadcrumbNaviItemModel
import de.priraria.core.network.api.modules.dialog.entities.DialogType
import de.priraria.steuerphone.feature.dialogInput.view.control.model.CopyTableRowModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.DialogInputModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.EuroTableEditInputOverViewModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.EuroTableEditModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.EuroTableEditRowInputModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.EuroTableInputChangeActionModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ListValueModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.MapsEditModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.PlausiModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.PostEditModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.TableViewInputModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.TableViewModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.TableViewRowModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.EuroTableEditRowModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.BlockModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.CellModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ParagraphModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.removeEuroTableHelperTag
import de.priraria.steuerphone.feature.dialogInput.model.TableViewUpdateValue
import de.priraria.steuerphone.feature.dialogInput.view.control.model.getAllControls
import de.priraria.steuerphone.feature.dialogOverview.model.AstStateModel
import kotlinx.coroutines.flow.MutableStateFlow
import ks.StringResourceIds
import purchase.PurchaseManager
import resources.Strings
import resultactions.DialogInputResultAction
import javax.inject.Provider
import de.priraria.steuerphone.feature.dialogInput.view.DialogInputEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.withContext
import kp.DialogPathProvider
import qh.CoroutineDispatchers
import refund.RefundService
import session.SessionHandler

/**
 * The form screen's page: the one asked for first, then the one the backend names when the user leaves a page (next,
 * back or a chosen page); each value entered is saved at once and the page comes back as it then stands, and the
 * refund is loaded anew after each change saved (a value, a table's row, Delete data).
 */
class DialogInputViewModel @Inject constructor(
    dispatchers: CoroutineDispatchers,
    sessionHandler: SessionHandler,
    private val dialogRepository: DialogRepository,
    private val refundService: RefundService,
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
        valueSaved?.join()
        // Delete data (ID_BTNCLR) changes the page: it is loaded anew.
        if (buttonId == BtnId.ID_BTNCLR) forceReload = true
        val target = if (currentDialogPath == null) targetDialogPath else {
            val check = dialogRepository.checkDialog(taxYear, currentDialogPath, targetDialogPath, buttonId, navigationDirection)
            // A check to answer (an error the user may go past, pre-filled data to clear) shows its popup first.
            if (check.action != null && check.action != DialogValidationResultAction.GO_TO_TARGET && check.action != DialogValidationResultAction.GO_TO_VALIDATE) {
                checkDialogs.postValue(check.toModel(navigationDirection, removeFromNavigation, comingFrom))
                return@launchSafeWithLoading
            }
            if (buttonId == BtnId.ID_BTNCLR) refundService.reload()
            check.errorDialogPath ?: check.targetDialogPath
        }
        // A path without a page (the declaration's root) is the overview: the form is finished (and what was to
        // follow the next page, such as the bookmarks or the search, follows that).
        if (target != null && '\\' !in target) {
            finishEvent.postValue(Unit)
            nextDialogLoaded()
        } else target?.let { show(it, restoreScrollState == true) }
    })

    fun reloadDialog(comingFrom: ComingFrom): Job = launchSafeWithLoading({
        valueSaved?.join()
        currentDialogPath?.let { show(it, restoreScrollState = true) }
    })

    /** The last value being saved: a navigation waits for it, so the page is checked with it. */
    private var valueSaved: Job? = null

    /** Where values are saved: not cancelled as the page goes, so a value left by back without Done is saved too. */
    private val savingScope = CoroutineScope(SupervisorJob())

    /** Saves a changed value (or any, with [forceUpdate]), then hands on the navigation asked for with it. */
    fun onControlValueChanged(
        controlModel: ControlModel,
        newValue: Any?,
        dialogNavigationEventRequested: DialogNavigationEventRequestedModel?,
        forceUpdate: Boolean,
    ): Job = valueSaved.let { before -> launchSafe({
        // A value saved just before (the field left as a choice is made) reaches the backend first.
        before?.join()
        val index = controlModel.indexModel
        // A table's cell goes into its row of the table (a euro table's on the table's own page); its row stays open.
        if (index.tableName != null && (forceUpdate || newValue?.toString() != controlModel.value?.toString())) {
            val path = if (controlModel.controlContext == ControlContext.EURO_TABLE_EDIT) controlModel.dialogPath else currentDialogPath.orEmpty()
            dialogRepository.updateValue(taxYear, path, index.tableName!!, TableViewUpdateValue(newValue ?: "", index.tableColIndex!!, index.tableRowIndex!!, true))
            refundService.reload()
        } else if (forceUpdate || newValue?.toString() != controlModel.value?.toString()) {
            val model = dialogRepository.updateValue(taxYear, controlModel.dialogPath, controlModel.name, newValue ?: "")
            dialogResponse.postValue(model.rawResponse)
            dialogUpdate.postValue(DialogUpdate(model, isPartialUpdate = true, scrollToFocus = true))
            refundService.reload()
        }
        dialogNavigationEventRequested?.let { navigationEvent.postValue(it) }
    }, scope = savingScope) }.also { valueSaved = it }

    private suspend fun show(path: String, restoreScrollState: Boolean) {
        val model = dialogRepository.getDialog(taxYear, path, forceReload)
        forceReload = false
        currentModel = model
        currentDialogPath = model.dialogPath ?: path
        if (startDialogPath == null) startDialogPath = currentDialogPath
        dialogResponse.postValue(model.rawResponse)
        dialogUpdate.postValue(DialogUpdate(model, restoreScrollState = restoreScrollState))
        val crumbs = model.rawResponse?.breadcrumb.orEmpty().map { BreadcrumbNaviItemModel(it.breadcrumbItemName, it.breadcrumbItemDialogPath) }
        breadcrumb.postValue(BreadcrumbModel(DialogType.NORMAL, ArrayList(crumbs)))
        // The page shown is the one a bookmark set without a path takes.
        DialogPathProvider.register(currentDialogPath.orEmpty(), DialogPathProvider.rootPath(), model.rawResponse?.contextPath.orEmpty())
        nextDialogLoaded()
    }

    private suspend fun nextDialogLoaded() {
        onNextDialogLoaded?.let { callback ->
            onNextDialogLoaded = null
            withContext(dispatchers.main) { callback() }
        }
    }

    /** The checks of a page the user has to answer (errors, hints) before he may leave it. */
    val checkDialogs = MutableLiveData<CheckDialogModel>()

    private fun CheckDialogResponse.toModel(direction: DialogNavigationDirection?, removeFromNavigation: Boolean?, comingFrom: ComingFrom) =
        CheckDialogModel(action!!, false, targetDialogPath, currentDialogPath, errorDialogPath, direction, allowedToClickError?.title,
            allowedToClickError?.message?.text, allowedToClickError?.buttonText1, allowedToClickError?.buttonText2,
            allowedToClickError?.message?.type, allowedToClickError?.btnId, null, removeFromNavigation, targetDialogContext,
            errorDialogContext, comingFrom, vaStDialogValidationInfo, previewNaviItem)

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
        valueSaved?.join()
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

    // The form screen's further state and actions (DialogInputFragment).

    @Inject
    lateinit var purchaseManager: PurchaseManager

    /** The retrieval code's state with what to do with the code the user enters. */
    val astState = MutableLiveData<Pair<AstStateModel, (String) -> Unit>>()
    val mainActivityEvent = MutableLiveData<Unit>()
    val finishEvent = MutableLiveData<Unit>()
    val nextEvent = MutableLiveData<Unit>()
    val bookmarksChangedEvent = MutableLiveData<Unit>()

    /** The path of a page whose bookmark was removed. */
    val bookmarkDeletedEvent = MutableLiveData<String>()
    val breadcrumb = MutableLiveData<BreadcrumbModel>()
    val errorMessage = MutableLiveData<String?>()

    /** A scan or upload of a receipt was asked for (true: warn first). */
    val scanRequested = MutableLiveData<Boolean>()
    val moreTooltipEvent = MutableLiveData<Unit>()
    val uploadTooltipEvent = MutableLiveData<Unit>()
    val copyTableRow = MutableLiveData<CopyTableRowModel>()
    val tableViewInput = MutableLiveData<TableViewInputModel>()
    val euroTableOverview = MutableLiveData<EuroTableEditInputOverViewModel>()
    val euroTableRowInput = MutableLiveData<EuroTableEditRowInputModel>()
    val vatSelection = MutableStateFlow<String?>(null)
    val euroTableInputChange = MutableSharedFlow<EuroTableInputChangeActionModel>(extraBufferCapacity = 8)
    val postEdit = MutableSharedFlow<PostEditModel>(extraBufferCapacity = 8)
    val mapsIntent = MutableSharedFlow<MapsIntentData>(extraBufferCapacity = 8)
    val importableDocumentCount = MutableStateFlow(0)

    /** The page's tables a document of the box can be imported into. */
    val importTargets: List<ImportTarget>
        get() = currentModel?.paragraphs.orEmpty().flatMap { it.getAllControls() }
            .filter { it is TableViewModel || it is EuroTableEditModel }.map { ImportTarget.DialogImportTarget(it.dialogPath, it.name) }

    private var currentModel: DialogInputModel? = null
    private var isBookmarked = false
    private var scrollPosition = 0
    private var tableScrollPosition = 0

    /** The entries of the page's "more" sheet: its help, the bookmark switch, the form view, deleting the page's data. */
    val moreItems: List<ListItemMore>
        get() = listOf(
            ListItemMore(null, StringResourceIds.help),
            ListItemMore(null, StringResourceIds.addBookmark, switchStatus = isBookmarked),
            ListItemMore(null, Strings.formView),
            ListItemMore.DELETE,
        )

    fun setBookmarked(model: DialogInputModel, bookmarked: Boolean) {
        currentModel = model
        isBookmarked = bookmarked
    }

    internal fun onMoreItemClicked(more: ListItemMore, helpContent: HelpFragment.HelpContent) {
        if (more.textId == Strings.formView) eventFlow.tryEmit(DialogInputEvent.OpenFormView)
        if (more.textId == StringResourceIds.help) eventFlow.tryEmit(DialogInputEvent.OpenHelp(helpContent))
    }

    fun onScrollChanged(scrollY: Int) {
        scrollPosition = scrollY
    }

    /** Saves a value set from outside the control (the maps' route). */
    fun updateControlValue(
        controlModel: ControlModel,
        value: Any?,
        tableRowIndex: Int?,
        tableColIndex: Int?,
        tableName: String?,
        controlContext: ControlContext,
        navigationEvent: DialogNavigationEventRequestedModel?,
    ): Job = onControlValueChanged(controlModel, value, navigationEvent, forceUpdate = true)

    fun onMapsEdit(mapsEditModel: MapsEditModel) {
        val maps = mapsEditModel.value as? MapsModel ?: MapsModel()
        mapsIntent.tryEmit(
            MapsIntentData(false, maps, mapsEditModel.bidirectionalCheck, mapsEditModel.mapsFactor ?: 1.0,
                mapsEditModel.indexModel.tableRowIndex, mapsEditModel.indexModel.tableName),
        )
    }

    /** A control's action: an upload asks for a scan, any other saves the action as the control's value. */
    fun onControlAction(action: String?, controlModel: ControlModel, parameter: Any?) {
        if (action == "Upload" || action == "Scan") scanRequested.value = parameter == true
        else onControlValueChanged(controlModel, action, null, forceUpdate = true)
    }

    /** A plausi hint checked is ignored from then on (saved under its ignore name). */
    fun onPlausiChecked(plausi: PlausiModel, isChecked: Boolean, onIgnore: () -> Unit) {
        val control = currentModel?.paragraphs.orEmpty().flatMap { it.getAllControls() }.firstOrNull { plausi in it.plausis }
        if (control != null) {
            launchSafe({
                dialogRepository.updateValue(taxYear, control.dialogPath, plausi.ignoreDb, isChecked)
                if (isChecked) withContext(dispatchers.main) { onIgnore() }
            })
        }
    }

    fun onListValueSelected(listValueModel: ListValueModel) {
        listValueModel.subDialogPath?.let { navigate(it, comingFrom = ComingFrom.NONE) }
    }

    /** Keeps the page's scroll position, to come back to it when a table's editing ends. */
    fun prepareTableAction() {
        tableScrollPosition = scrollPosition
    }

    /** Opens a table's row (a new one, after the last, with the empty row's cells): its cells, one a block. */
    fun editTableRow(tableName: String, rowIndex: Int, isStaticTable: Boolean) {
        val table = findControl(tableName) ?: return
        val rows = (table.value as? List<*>).orEmpty().filterIsInstance<TableViewRowModel>()
        val cells = (rows.firstOrNull { it.rowIndex == rowIndex && !it.isEmptyRow } ?: rows.firstOrNull { it.isEmptyRow } ?: return).colControls
        val paragraphs = rowParagraphs(table, cells, rowIndex)
        adapterMode.value = AdapterMode.TABLE
        tableViewInput.value = TableViewInputModel(table.label?.value ?: table.name, paragraphs, false, true,
            table.indexModel.copy(tableRowIndex = rowIndex, tableName = table.name), isStaticTable, paragraphs.getAllControls(), false)
    }

    private fun rowParagraphs(table: ControlModel, cells: List<ControlModel>, rowIndex: Int): List<ParagraphModel> {
        cells.forEach { it.indexModel.tableRowIndex = rowIndex }
        val blocks = cells.mapIndexed { i, cell -> BlockModel(listOf(CellModel(listOf(cell), null, 0)), null, i, i, 0, null, table.dialogPath, null, null) }
        return listOf(ParagraphModel(0, blocks, table.label?.value.orEmpty(), null, null, null))
    }

    /** Takes a table's row out (the backend answers with the page); back to the page. */
    fun deleteTableRow(tableName: String, rowIndex: Int, isStaticTable: Boolean) {
        launchSafeWithLoading({
            dialogRepository.deleteTableRows(taxYear, currentDialogPath.orEmpty(), tableName, rowIndex)
            refundService.reload()
            withContext(dispatchers.main) { finishTableEditing(true, false) }
        })
    }

    fun addTableRow(rowIndex: Int, tableName: String) {
        editTableRow(tableName, rowIndex, false)
    }

    fun editEuroTableRow(model: EuroTableEditModel, rowIndex: Int, isStaticTable: Boolean) {
        val rows = (model.value as? List<*>).orEmpty().filterIsInstance<EuroTableEditRowModel>()
        val row = rows.firstOrNull { it.rowIndex == rowIndex && !it.isEmptyRow } ?: rows.firstOrNull { it.isEmptyRow } ?: return
        val paragraphs = rowParagraphs(model, row.cols.orEmpty().mapNotNull { it.control }, rowIndex)
        adapterMode.value = AdapterMode.EURO_TABLE_ROW_INPUT
        euroTableRowInput.value = EuroTableEditRowInputModel(model.label?.value ?: model.name, paragraphs, false,
            model.indexModel.copy(tableRowIndex = rowIndex, tableName = model.name), isStaticTable, paragraphs.getAllControls(), false, null)
    }

    /** Takes a euro table's row out on the table's own page; back to the page. */
    fun deleteEuroTableRow(model: EuroTableEditModel, rowIndex: Int, isStaticTable: Boolean) {
        val cell = (model.value as? List<*>).orEmpty().filterIsInstance<EuroTableEditRowModel>().firstNotNullOf { it.cols?.firstOrNull()?.control }
        launchSafeWithLoading({
            dialogRepository.deleteTableRows(taxYear, cell.dialogPath, model.name.removeEuroTableHelperTag(), rowIndex)
            refundService.reload()
            withContext(dispatchers.main) { finishTableEditing(true, false) }
        })
    }

    fun addEuroTableRow(rowIndex: Int) {
        val table = currentModel?.paragraphs.orEmpty().flatMap { it.getAllControls() }.filterIsInstance<EuroTableEditModel>().firstOrNull() ?: return
        editEuroTableRow(table, rowIndex, false)
    }

    /** Ends a table's editing: back to the page (reloaded when [reload]), at the place it was left. */
    fun finishTableEditing(reload: Boolean, restoreScrollState: Boolean) {
        adapterMode.value = AdapterMode.REGULAR
        val model = currentModel ?: return
        // The page is loaded anew: a euro table's rows are kept on the table's own page.
        if (reload) {
            forceReload = true
            reloadDialog(ComingFrom.NONE)
        } else dialogUpdate.value = DialogUpdate(model, restoreScrollState = restoreScrollState, scrollPosition = tableScrollPosition)
    }

    fun finishEuroTableOverview() = finishTableEditing(true, true)

    fun finishEuroTableRowInput() = finishTableEditing(true, true)

    /** The More sheet's delete in a euro table's row takes the row out. */
    fun clearEuroTable() = euroTableRowInput.value!!.let { input ->
        findControl(input.indexModel.tableName!!)?.let { deleteEuroTableRow(it as EuroTableEditModel, input.indexModel.tableRowIndex!!, input.isStaticTable) }
    }

    /** The More sheet's delete in a table's row takes the row out. */
    fun clearTableView() = tableViewInput.value!!.let { deleteTableRow(it.indexModel.tableName!!, it.indexModel.tableRowIndex!!, it.isStaticTable) }

    fun switchEuroTableInputMode(model: EuroTableInputChangeActionModel) {
        onControlValueChanged(model.controlModel, model.newValue, model.dialogNavigationEventRequested, forceUpdate = true)
    }

    fun insertCopiedTableRow(model: CopyTableRowModel) {
        findControl(model.controlName)?.let { onControlValueChanged(it, "copy:${model.from}:${model.to}", null, forceUpdate = true) }
    }

    /** The tax office's pre-filled (VaSt) data of the page is dropped: the page is left with the clear button. */
    fun clearVastData(checkDialogModel: CheckDialogModel) {
        navigate(currentDialogPath, buttonId = BtnId.ID_BTNCLR, restoreScrollState = true, comingFrom = ComingFrom.NONE,
            removeFromNavigation = checkDialogModel.removeFromNavigation)
    }

    fun deleteVastData(removeFromNavigation: Boolean, deleteType: Any?, action: String) {
        navigate(currentDialogPath, buttonId = BtnId.ID_BTNCLR, restoreScrollState = true, comingFrom = ComingFrom.NONE,
            removeFromNavigation = removeFromNavigation)
    }

    /** A post-edit question answered: the answer is saved as the control's value. */
    fun uploadPostEdit(control: String, withoutUndo: Boolean, userAnswer: UploadPostEditRequestBody.UserAnswer) {
        findControl(control)?.let { onControlValueChanged(it, userAnswer.name, null, forceUpdate = true) }
    }

    /** A document of the box was imported into [targetName]: the page as the backend returned it. */
    fun onDocumentImported(dialogResponse: DialogResponse, targetName: String) {
        dialogResponse.dialogPath?.let { loadDialog(it, false, null, restoreScrollState = true) }
    }

    fun onDialogInputResult(action: DialogInputResultAction) {
        reloadDialog(ComingFrom.NONE)
    }

    fun onUploadDone(reload: Boolean, restoreScrollState: Boolean) {
        importableDocumentCount.value = importableDocumentCount.value + 1
        if (reload) reloadDialog(ComingFrom.NONE)
    }

    fun onGoToDialogErfassen() {
        reloadDialog(ComingFrom.NONE)
    }

    fun updateReceiptBasketVatSelection(vat: String) {
        vatSelection.value = vat
    }

    /** Asks the licence check anew (a purchase may have unlocked the year). */
    fun checkTaxReturnPossible() {
        launchSafe({ purchaseManager.refreshPurchases(true) })
    }

    fun onPurchaseStateChanged(purchaseManager: PurchaseManager, state: PurchaseManager.State) {
        if (state is PurchaseManager.State.Loaded) mainActivityEvent.postValue(Unit)
    }

    private fun findControl(name: String): ControlModel? =
        currentModel?.paragraphs.orEmpty().flatMap { it.getAllControls() }.firstOrNull { it.name == name }
}
