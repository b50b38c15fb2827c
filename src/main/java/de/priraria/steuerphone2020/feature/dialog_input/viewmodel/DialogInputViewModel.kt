/*
 * Runs the tax dialog input screen. It loads a dialog by path from the input repository, turns the
 * server's tree of paragraphs, block rows, blocks, cells and controls into view models, and posts
 * them through LiveData. An operation mode tells the view which of four screens to show: the
 * regular dialog, a table view row, a euro table overview or a euro table row input. Navigation
 * goes through checkDialog, and handleCheckDialogResult turns the server's verdict into a dialog
 * load, a fragment navigation, a check dialog popup or a post-edit prompt. Partial results are
 * merged into the shown model level by level using UPDATED, NEW and DELETED statuses. The current
 * path, last path, breadcrumbs, scroll positions and dialogInputModel are rewritten in
 * onNewDialogLoaded and read by later calls, so each call works on the most recently loaded
 * dialog.
 */
package de.priraria.steuerphone2020.feature.dialog_input.viewmodel

import androidx.lifecycle.MutableLiveData
import de.priraria.steuerphone2020.feature.anonymous.IAnonymousViewModel
import de.priraria.steuerphone2020.feature.dialog_input.IDialogInputRepository
import de.priraria.steuerphone2020.feature.dialog_input.IDialogInputViewModel
import de.priraria.steuerphone2020.feature.dialog_input.view.check_dialog.CheckDialogModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BreadcrumbModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BreadcrumbNaviItemModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.DialogInputModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.EuroEditModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.EuroTableEditInputOverViewModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.EuroTableEditModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.EuroTableMode
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.EuroTableEditRowInputModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.EuroTableInputChangeActionModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.PostEditModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.TableViewInputModel
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control.BaseControlParser
import de.priraria.steuerphone2020.feature.dialog_overview.IDialogOverviewRepository
import de.priraria.steuerphone2020.feature.dialog_overview.model.AstStateModel
import de.priraria.steuerphone2020.feature.dialog_overview.viewmodel.NavigationByPathMapper
import de.priraria.steuerphone2020.feature.filing.preview.repository.IFilingPreviewRepository
import de.priraria.steuerphone2020.feature.refund.IRefundRepository
import de.priraria.steuerphone2020.feature.refund.viewmodel.RefundViewModel
import de.priraria.steuerphone2020.feature.steuerabruf.ISteuerabrufRepository
import de.priraria.steuerphone2020.feature.webview.IWebViewRepository
import de.priraria.steuerphone2020.global.extensions.getAllControls
import de.priraria.steuerphone2020.global.model.ICheckDialogRepository
import de.priraria.steuerphone2020.global.network.ISessionHandler
import de.priraria.steuerphone2020.global.network.util.IDispatcher
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository
import de.priraria.steuerphone2020.global.util.DialogOverViewCacheRepository
import de.priraria.steuerphone2020.global.util.ICommonSharedPreferences
import java.net.URLDecoder
import java.util.Timer
import androidx.lifecycle.LiveData
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.BtnId
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_update.DeleteTableRowsRequest
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseControlModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ControlContext
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.forEachCell
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.isEuroTable
import de.priraria.steuerphone2020.global.extensions.removeEuroTableHelperTag
import de.priraria.steuerphone2020.global.model.VaStDialogDeleteType_V_1_0
import de.priraria.steuerphone2020.feature.dialog_overview.model.AstState
import de.priraria.steuerphone2020.feature.dialog_overview.model.AstStatusInfoObjectResult
import de.priraria.steuerphone2020.feature.dialog_overview.model.getFullName
import de.priraria.steuerphone2020.feature.dialog_overview.model.AstStatusResult_V_1_0
import de.priraria.steuerphone2020.global.extensions.isRootDialogPath
import de.priraria.steuerphone2020.global.network.model.CheckDialogResult_V_1_0
import de.priraria.steuerphone2020.global.network.model.DialogValidationResultAction
import androidx.navigation.NavDirections
import de.priraria.steuerphone2020.feature.additional_topics.view.AdditionalTopicsComingFrom
import de.priraria.steuerphone2020.feature.dialog_input.view.DialogInputFragmentDirections
import de.priraria.steuerphone2020.feature.dialog_overview.viewmodel.ExpandParagraph
import de.priraria.steuerphone2020.feature.filing.plausi.FilingPlausiFragmentComingFrom
import de.priraria.steuerphone2020.global.network.model.mapToPostEditModel
import timber.log.Timber
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DialogResult_V_1_0
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DialogType
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.getBlocks
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.editingState
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_update.UploadPostEdit
import de.priraria.steuerphone2020.global.model.ProgressExplanationModel
import androidx.core.text.HtmlCompat
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.BreadcrumbNaviItemResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlTypeResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ParagraphResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.getAllControlsForParagraph
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.mapDialogPathModel
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.cleanedTitle
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.editingState
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.vastTip
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.vaStStatementShort
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.guideTitle
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.vastTipType
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ParagraphModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.listBox
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.countOfNonStaticControls
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.youtubeVideos
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.getState
import de.priraria.steuerphone2020.feature.dialog_overview.model.EditingState
import de.priraria.steuerphone2020.global.extensions.resetUpdateStates
import de.priraria.steuerphone2020.global.extensions.dialogHasPlausis
import de.priraria.steuerphone2020.global.extensions.extractRootDialogName
import de.priraria.steuerphone2020.global.extensions.getDialogPathParts
import kotlin.concurrent.fixedRateTimer
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.BlockResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.BlockRowResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.UpdateStatus
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.hasInfoBox
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.handleSubButtonInBlockRowView
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.isEuroTable
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseBlockModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BlockModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BlockRowModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.IndexModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.LabelFieldModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.SubButtonModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.rowIndex
import de.priraria.steuerphone2020.global.extensions.toStringIfNotBlank
import kotlin.collections.sortedWith
import kotlin.comparisons.compareBy
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.CellResult
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.CellModel
import de.priraria.steuerphone2020.global.extensions.findFirstControlInNextCell
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.getAllControlsFromBlock
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.isSubButtonControl
import de.priraria.steuerphone2020.feature.dialog_input.view.check_dialog.TextInfoModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.EuroTableEditRowModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.TableViewRowModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.euroTableControl
import de.priraria.steuerphone2020.global.network.model.TextInfoResult
import android.net.Uri
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_update.IgnorePlausi
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_update.IgnorePlausisRequestBody
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.PlausiModel
import de.priraria.steuerphone2020.feature.dialog_overview.model.ServiceDialogGroup
import de.priraria.steuerphone2020.global.network.model.ResultResponse_V_1_0
import java.util.Locale

/**
 * currentDialogPath is the dialog to load at start and is later overwritten by each loaded dialog.
 * dialogTitle is the fallback title when a result has no cleaned title. When anonymousViewModel is
 * null, anonymous-mode path saving and dialog change notification are skipped.
 */
class DialogInputViewModel(
    dispatcher: IDispatcher,
    sessionHandler: ISessionHandler,
    filingPreviewRepository: IFilingPreviewRepository,
    private val checkDialogRepository: ICheckDialogRepository,
    internal val inputRepository: IDialogInputRepository,
    private val dialogOverviewRepository: IDialogOverviewRepository,
    private val steuerabrufRepository: ISteuerabrufRepository,
    refundRepository: IRefundRepository,
    private val dialogOverViewCacheRepository: DialogOverViewCacheRepository,
    private val webServerRepository: IWebViewRepository,
    override var currentDialogPath: String,
    private var rootDialogPath: String?,
    private var dialogTitle: String,
    private val controlMapper: IDialogInputControlMapper,
    private val controlUpdater: IDialogInputControlUpdater,
    private val changeValidator: IDialogInputChangeValidator,
    private val euroTableEditControlParser: BaseControlParser<EuroTableEditModel>,
    private val euroTableEditFkControlParser: BaseControlParser<EuroTableEditModel>,
    private val euroEditControlParser: BaseControlParser<EuroEditModel>,
    private val taxDeclarationStateRepository: ITaxDeclarationStateRepository,
    private val navigationByPathMapper: NavigationByPathMapper,
    private val commonSharedPreferences: ICommonSharedPreferences,
    private val anonymousViewModel: IAnonymousViewModel?
) : RefundViewModel(
    dispatcher,
    sessionHandler,
    filingPreviewRepository,
    taxDeclarationStateRepository,
    refundRepository,
    dialogOverViewCacheRepository
), IDialogInputViewModel {

    companion object {
        /**
         * 15 × 60 × 1000 = 900000 milliseconds. It is used both as the first delay and as the
         * period of the session keep-alive timer, so the first refresh happens 15 minutes after
         * start.
         */
        private const val FIFTEEN_MINUTES = 15 * 60 * 1000L

        /**
         * Preference key for the persisted expanded state of the vast tip. When the key is absent,
         * getVastTipExpandedStateFromPrefs reads true.
         */
        private const val VAST_TIP_EXPANDED_PREFS_KEY = "VAST_TIP_EXPANDED_PREFS_KEY"
        /**
         * Public root dialog path constant. getTargetDialogPath and navigateToDialogOverView use
         * the same value, written as a literal, as their fallback target.
         */
        const val AA_PATH = "AA"
        /**
         * Holds the same path string that handleCheckDialogResult compares a GO_TO_TARGET path
         * against before skipping forward with a NEXT check.
         */
        private const val INCOME_TYPE_DIALOG_PATH = "AA[M]\\STS0000\\STS0003"
        /**
         * Row index -1 marks the placeholder row for a new entry. The row builders renumber that
         * row to the current row count.
         */
        private const val DUMMY_INDEX = -1
        /**
         * Title shown on a table view row paragraph while the row is being added; the input model
         * keeps the row's original title.
         */
        private const val NEW_ENTRY = "Neuer Eintrag"
    }

    // Null while no keep-alive timer runs. keepSessionAlive cancels any previous timer before
    // storing a new one, so at most one timer from this view model is active.
    private var sessionKeepAliveTimer: Timer? = null
    // The last model built by mapDialog or updateDialog, assigned in their also blocks.
    // shouldOpenListBoxSubDialogPath, the steuer abruf branch and the table row builder read it.
    // It stays null until the first normal dialog is mapped.
    private var dialogInputModel: DialogInputModel? = null
    // Invoked by checkDialog only for GO_TO_VALIDATE, GO_TO_TARGET and
    // GO_TO_ERROR_WITH_ALLOWED_TO_CLICK_DB_ERROR results when the check came from the global
    // search.
    private var globalSearchListener: (() -> Unit)? = null
    // Captured in init from the constructor path. getTargetDialogPath uses it to tell whether the
    // user is still on the first dialog this view model opened.
    override var initialDialogPath: String? = null

    // Tells the view which screen to show. Each show method posts the mode before posting the
    // matching model.
    internal val operationModeLiveData = MutableLiveData<DialogOperationMode>()
    // Holds the full regular dialog model. updateDialog reads its current paragraphs as the base
    // for merging partial results.
    internal val dialogLiveData = MutableLiveData<DialogInputModel>()
    // Holds the row model of an opened table view row. updateTableViewRow mutates this value in
    // place.
    internal val tableViewLiveData = MutableLiveData<TableViewInputModel>()
    private val breadCrumbsLiveData = MutableLiveData<BreadcrumbModel>()
    private val euroTableOverViewLiveData = MutableLiveData<EuroTableEditInputOverViewModel>()
    internal val euroTableRowInputLiveData = MutableLiveData<EuroTableEditRowInputModel>()
    // Carries a navigation request back to the view when a control change has nothing to upload,
    // so the view can carry out the requested navigation itself.
    override val navigationEventRequestedLiveData =
        MutableLiveData<DialogNavigationEventRequestedModel>()
    // Receives post-edit prompts from the post-edit check dialog actions.
    internal val postEditLiveData = MutableLiveData<PostEditModel>()
    // Receives check dialog popups. The view answers these through callAllowedToClick or
    // goToDialogAfterCheckDialogOnUserInput.
    private val checkDialogLiveData = MutableLiveData<CheckDialogModel>()
    // Receives table input changes that need the user's confirmation. The boolean flag in the
    // model tells the two posting cases apart.
    private val euroTableInputChangeActionLiveData =
        MutableLiveData<EuroTableInputChangeActionModel>()
    // Unit event posted only when the server confirms an ignore-plausi change.
    private val ignorePlausiLiveData = MutableLiveData<Unit>()
    // Holds the validation error message, or null to clear a shown error after a valid input.
    private val errorPopupLiveData = MutableLiveData<String>()
    private val steuerAbrufLiveData = MutableLiveData<Unit>()
    private val belegAbrufLiveData = MutableLiveData<Unit>()
    // Pairs the activation state with the callback that the popup must call with the user's input.
    internal val activationPopupLiveData = MutableLiveData<Pair<AstStateModel, (String) -> Unit>>()

    // Scroll offsets keyed by dialog path. Check dialog navigation resets the current path's entry
    // to 0, and returning from a sub dialog removes that sub dialog's entry.
    private val dialogScrollPositionMap = HashMap<String, Int>()

    // Holds the full breadcrumb chain, including the current dialog. goToTarget reads its first
    // entry to decide which overview paragraph to expand.
    private var currentBreadCrumbs = arrayListOf<BreadcrumbNaviItemModel>()

    // Path of the previously loaded dialog. It is only updated after the new dialog has been
    // dispatched, so the sub dialog and list box checks compare against the old path.
    private var lastDialogPath: String? = null

    // When true, goToTarget and navigateToDialogOverView go to the overview even if the user came
    // from a sub page.
    override var isForcedNavigationToOverview = false

    // Computed in onNewDialogLoaded and copied into the next model built by mapDialog.
    // updateDialog always passes false instead.
    private var returningFromSubDialogPath = false

    // Loaded from preferences in init and updated by onVastTipExpanded. Models built afterwards
    // carry the new value.
    private var vastTipExpanded = false

    // These getters return the mutable LiveData fields under the interface's declared types.
    override fun getDialogOperationModeLiveData() = operationModeLiveData

    override fun getDialogLiveData() = dialogLiveData

    override fun getPostEditLiveData() = postEditLiveData

    override fun getCheckDialogLiveData() = checkDialogLiveData

    override fun getTableViewLiveData() = tableViewLiveData

    override fun getEuroTableEditLiveData() = euroTableOverViewLiveData

    override fun getIgnorePlausiLiveData() = ignorePlausiLiveData

    override fun getBreadCrumbsLiveData() = breadCrumbsLiveData

    override fun getErrorPopupLiveData() = errorPopupLiveData

    override fun getSteuerAbrufLiveData() = steuerAbrufLiveData

    override fun getBelegAbrufLiveData() = belegAbrufLiveData

    override fun getActivationPopupLiveData() = activationPopupLiveData

    init {
        // Set before any load, because loading a dialog overwrites currentDialogPath and the
        // original entry path would otherwise be lost.
        initialDialogPath = currentDialogPath
        vastTipExpanded = getVastTipExpandedStateFromPrefs()

        // With an empty start path nothing is loaded and nothing is posted until loadDialog or
        // checkDialog is called.
        if (currentDialogPath.isNotEmpty()) {
            loadDialog(currentDialogPath, restoreScrollState = false)
        }
    }

    override fun goToDialogAfterCheckDialogOnUserInput(
        checkDialogModel: CheckDialogModel,
        goToError: Boolean
    ) {
        // On error the popup's error dialog is opened with the control refocused and the dialog
        // redrawn. Otherwise the target opens with neither. A null chosen path makes the non-null
        // assertion below throw.
        val wasErrorOccurred = goToError
        val targetDialogPath = if (wasErrorOccurred) {
            checkDialogModel.errorDialogPath
        } else {
            checkDialogModel.targetDialogPath
        }

        // Resets the scroll entry of the dialog being left, so coming back to it later starts at
        // the top.
        dialogScrollPositionMap[currentDialogPath] = 0

        loadDialog(
            targetDialogPath!!,
            refocusControl = wasErrorOccurred,
            redrawDialog = wasErrorOccurred,
            restoreScrollState = false
        )
    }

    // Stored under the current path, so each dialog keeps its own offset until onNewDialogLoaded
    // or a check dialog navigation clears it.
    override fun onScrollPositionChanged(scrollPosition: Int) {
        dialogScrollPositionMap[currentDialogPath] = scrollPosition
    }

    override fun reloadDialog(
        restoreState: Boolean,
        comingFromTableViewInput: Boolean
    ) {
        // restoreState drives refocus, redraw and scroll restoration together.
        // comingFromTableViewInput is passed through to the built model.
        loadDialog(
            currentDialogPath,
            refocusControl = restoreState,
            redrawDialog = restoreState,
            restoreScrollState = restoreState,
            comingFromTableViewInput = comingFromTableViewInput
        )
    }

    override fun navigateUpFromEuroTableOverview() {
        // Passes a null target with the back-pressed flag, so the server decides where the user
        // lands after leaving the overview.
        checkDialog(null, comingFromBackPressed = true, restoreScrollState = true, comingFrom = ComingFrom.NONE)
    }

    override fun navigateUpFromEuroTableRowInput() {
        // Reopens the dialog stored in the posted overview model with refocus, redraw and scroll
        // restore. Nothing happens when no overview has been posted.
        euroTableOverViewLiveData.value?.let {
            loadDialog(
                it.dialogPath,
                refocusControl = true,
                redrawDialog = true,
                restoreScrollState = true
            )
        }
    }

    override fun goToDialogByUrl(url: String) {
        val pathStart = url.indexOf("///") + 3
        val path = url.substring(pathStart, url.length)

        // URL decoding turns the example path into "AA[M]". The check keeps the current scroll
        // state and uses the NONE origin.
        checkDialog(URLDecoder.decode(path, "UTF-8"), restoreScrollState = true, comingFrom = ComingFrom.NONE)
    }

    override fun openTableViewRow(tableView: String, rowIndex: Int, isStaticTable: Boolean) {
        // Nothing is posted when no control with that name exists in the posted dialog or when its
        // value holds no rows.
        createTableRowForTableView(tableView, rowIndex)?.let {
            operationModeLiveData.postValue(DialogOperationMode.TABLE)

            val paragraphModels = arrayListOf(it)
            val title = it.title
            // The index model carries only the row index and table name; the other indices are -1.
            val indexModel = getIndexModelForTableViewRow(rowIndex, tableView)
            // The positional arguments mark an existing row (addNewRow false) with focus
            // requested, not yet updated from the server.
            val tableModel = TableViewInputModel(
                title,
                paragraphModels,
                false,
                true,
                indexModel,
                isStaticTable,
                paragraphModels.getAllControls(),
                false
            )

            tableViewLiveData.postValue(tableModel)
        }
    }

    override fun addTableViewRow(tableView: String, currentRowCount: Int, isStaticTable: Boolean) {
        // DUMMY_INDEX makes the builder pick the placeholder row with index -1 and renumber it and
        // its column controls to currentRowCount. For example, 3 existing rows put the new row at
        // index 3.
        createTableRowForTableView(tableView, DUMMY_INDEX, currentRowCount)?.let {
            operationModeLiveData.postValue(DialogOperationMode.TABLE)

            val paragraphModels = arrayListOf(it)
            val title = it.title
            // The title is captured before this line, so the input model keeps the row's original
            // name while the paragraph shows NEW_ENTRY.
            it.title = NEW_ENTRY
            val indexModel = getIndexModelForTableViewRow(currentRowCount, tableView)

            // addNewRow is true here, so the view treats the row as a new entry rather than an
            // edit.
            val tableModel = TableViewInputModel(
                title,
                paragraphModels,
                true,
                true,
                indexModel,
                isStaticTable,
                paragraphModels.getAllControls(),
                false
            )

            tableViewLiveData.postValue(tableModel)
        }
    }

    // ---------------------------------------------------------------------
    //
    // Table View

    override fun deleteCurrentTableViewRow() {
        // Deletes the row shown in the table view input. Both the row index and the table name
        // must be present, otherwise nothing is sent.
        tableViewLiveData.value?.let { model ->
            val rowPos = model.indexModel.tableRowIndex
            val tableName = model.indexModel.tableName
            if (rowPos != null && tableName != null) {
                val tablePathCurrent = currentDialogPath
                // Only the single open row is listed, and the request asks for a full response
                // rather than only the changes.
                val request =
                    DeleteTableRowsRequest(responseOnlyChanges = false, controlName = tableName, dialogPath = tablePathCurrent, rows = arrayListOf(rowPos))

                launchSafeWithLoading({
                    deleteCurrentTableViewRowSuspend(request)
                }, showProgressBar = true)
            }
        }
    }

    // ---------------------------------------------------------------------
    //
    // Navigation

    override fun deleteCurrentNode(
        removeFromNavigation: Boolean,
        deleteType: VaStDialogDeleteType_V_1_0?,
        comingFrom: ComingFrom,
    ) {
        // The server answers with the path to show after the delete. A null path falls through to
        // an OK check of the current dialog.
        launchSafeWithLoading({
            val result = inputRepository.deleteNode(getServerYear(), currentDialogPath, removeFromNavigation, deleteType)
            val newDialogPath = result.currentDialogPath
            if (newDialogPath != null) {
                // Bei zweistelligem Pfad oder "SONST" zum Ziel navigieren statt den Dialog zu laden
                if (newDialogPath.length != 2 && !newDialogPath.equals("SONST", ignoreCase = true)) {
                    // Longer paths are opened directly, redrawn and scrolled to the top.
                    loadDialog(newDialogPath, redrawDialog = true, restoreScrollState = false)
                } else {
                    // Passing true for navigateBackToDuO makes goToTarget navigate to the sub page
                    // or overview and return, without any check result.
                    goToTarget(comingFrom, null, null, false, true)
                }
            } else {
                // Without a new path the server is asked, with the OK button, where to go from the
                // current dialog.
                checkDialog(null, buttonId = BtnId.ID_BTNOK, comingFrom = comingFrom)
            }
        }, showProgressBar = true)
    }

    // ---------------------------------------------------------------------
    //
    // vast Euro Table Edit


    override fun addEuroTableEditRow(euroTableName: String, currentRowCount: Int, isStaticTable: Boolean) {
        // rowIndex -1 ist der Identifier für "NEUER EINTRAG" -> Liste ein Objekt größer nehmen
        createTableRowForEuroTableEdit(rowIndex = -1, currentRowCount = currentRowCount)?.let { row ->
            // Show row view
            operationModeLiveData.postValue(DialogOperationMode.EURO_TABLE_ROW_INPUT)

            // Post table row input model
            val rowTitle = row.title
            // Ändere den title
            row.title = "Neuer Eintrag"
            // rowTitle was read before the title was replaced, so the input model's name is the
            // original row title while the paragraph shows the new-entry text, the same text as
            // NEW_ENTRY.
            val rowParagraphList = arrayListOf(row)
            // The row index used here is currentRowCount, matching the index the builder gave the
            // placeholder row. For example, 5 rows give index 5.
            val newTableRowInputModel = EuroTableEditRowInputModel(
                name = rowTitle, paragraphs = rowParagraphList, addNewRow = true,
                focusControl = true, indexModel = getIndexModelForEuroTableRow(currentRowCount, euroTableName), isStaticTable = isStaticTable,
                allControls = rowParagraphList.getAllControls(), isUpdated = false,
            )
            // Posted after the row input mode, so the view switches screens before it receives the
            // model.
            euroTableRowInputLiveData.postValue(newTableRowInputModel)
        }
    }

    override fun openEuroTableEditRow(euroTableName: String, rowIndex: Int, isStaticTable: Boolean) {
        // Matches the existing row by its index. Nothing is posted when there is no overview or
        // the control holds no rows.
        createTableRowForEuroTableEdit(rowIndex)?.let { row ->
            // Show row view
            operationModeLiveData.postValue(DialogOperationMode.EURO_TABLE_ROW_INPUT)

            // Post table row input model
            val rowParagraphList = arrayListOf(row)
            // The row's own title is used as the name, and addNewRow is false, marking an edit of
            // an existing row.
            val newTableRowInputModel = EuroTableEditRowInputModel(
                name = row.title, paragraphs = rowParagraphList, addNewRow = false,
                focusControl = true, indexModel = getIndexModelForEuroTableRow(rowIndex, euroTableName),
                isStaticTable = isStaticTable, allControls = rowParagraphList.getAllControls(), isUpdated = false,
            )
            euroTableRowInputLiveData.postValue(newTableRowInputModel)
        }
    }

    override fun getEuroTableRowInputLiveData(): LiveData<EuroTableEditRowInputModel> = euroTableRowInputLiveData

    override fun getEuroTableInputChangeActionLiveData(): LiveData<EuroTableInputChangeActionModel> = euroTableInputChangeActionLiveData

    /**
     * Leitet die Änderung einer Euro-Tabelleneingabe an die View weiter.
     */
    override fun onEuroTableInputTypeChange(
        oldValue: Any?, baseControlModel: BaseControlModel, newValue: Any?,
        dialogNavigationEventRequested: DialogNavigationEventRequestedModel?, euroTableRowIndex: Int?,
        euroTableColIndex: Int?, euroTableName: String?,
    ) {
        // Prüft, ob die Euro-Tabelle gerade in der Tabelleneingabe ist
        val onEuroTableInputTypeChangeAction: (EuroTableEditModel) -> Boolean = { tableControl ->
            tableControl.euroTableMode == EuroTableMode.TABLE_INPUT
        }
        // Nothing happens when the value did not change or no euro table overview is posted.
        if (oldValue != newValue) {
            // Every euro table control in every paragraph of the overview is checked, so an
            // overview with two euro tables handles the change twice.
            euroTableOverViewLiveData.value?.let { overview ->
                overview.paragraphs.forEach { paragraph ->
                    paragraph.baseBlocks.forEach { block ->
                        block.forEachCell { cell ->
                            for (eachControl in cell.controls) {
                                if (eachControl.isEuroTable) {
                                    // Relies on isEuroTable being true only for EuroTableEditModel
                                    // instances; otherwise this cast throws.
                                    val eachEuroControl = eachControl as EuroTableEditModel
                                    val hasStandardPattern: Boolean = onEuroTableInputTypeChangeAction.invoke(eachEuroControl)

                                    // A nonzero total outside table mode posts an event flagged
                                    // true. A table in table mode posts an event flagged false
                                    // whatever its total. Only a zero total outside table mode
                                    // applies the input directly through onInputChange.
                                    if (eachEuroControl.totalNumberValue != 0.0 && hasStandardPattern.not()) {
                                        euroTableInputChangeActionLiveData.postValue(
                                            EuroTableInputChangeActionModel(
                                                baseControlModel, newValue,
                                                dialogNavigationEventRequested,
                                                euroTableRowIndex, euroTableColIndex,
                                                euroTableName, true,
                                            )
                                        )
                                    } else if (hasStandardPattern) {
                                        euroTableInputChangeActionLiveData.postValue(
                                            EuroTableInputChangeActionModel(
                                                baseControlModel, newValue,
                                                dialogNavigationEventRequested,
                                                euroTableRowIndex, euroTableColIndex,
                                                euroTableName, false,
                                            )
                                        )
                                    } else {
                                        // Only this branch applies the value immediately, with the
                                        // direct-input context so it goes through the regular
                                        // upload path.
                                        onInputChange(
                                            baseControlModel, newValue,
                                            dialogNavigationEventRequested,
                                            euroTableRowIndex, euroTableColIndex,
                                            euroTableName,
                                            ControlContext.EURO_TABLE_EDIT_DIRECT_INPUT,
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun deleteCurrentEuroTableEditRow() {
        // Works on the open row input. The table name has its helper tag stripped before it is
        // sent, and nothing is sent when the name or row index is missing.
        euroTableRowInputLiveData.value?.let { model ->
            val rowPos = model.indexModel.tableRowIndex
            model.indexModel.tableName?.let { tableName ->
                val tablenameCleaned = tableName.removeEuroTableHelperTag()
                rowPos?.let {
                    val tablePathCurrent = currentDialogPath
                    // The request deletes only the open row, addressed under the current dialog
                    // path.
                    val request = DeleteTableRowsRequest(responseOnlyChanges = false, controlName = tablenameCleaned, dialogPath = tablePathCurrent, rows = arrayListOf(rowPos))

                    launchSafeWithLoading({
                        deleteCurrentEuroTableEditRowSuspend(request)
                    }, showProgressBar = true)
                }
            }
        }
    }

    override fun checkDialog(
        targetDialogPath: String?,
        navigationDirection: DialogNavigationDirection?,
        buttonId: BtnId?,
        comingFromBackPressed: Boolean,
        restoreScrollState: Boolean?,
        comingFrom: ComingFrom,
        removeFromNavigation: Boolean?,
        callback: ((CheckDialogResult_V_1_0) -> Unit)?
    ) {
        // Pressing the clear button marks the overview cache so its root info is reloaded. This
        // happens before the request and whatever the server answers.
        if(buttonId == BtnId.ID_BTNCLR){
            dialogOverViewCacheRepository.shouldReloadRootInfo = true
        }
        launchSafeWithLoading(
            {
                // The source path is read when the coroutine runs, so a dialog loaded in between
                // changes which dialog is checked.
                val fromDialogPath = currentDialogPath
                // May replace the target with the root dialog, depending on where the user came
                // from.
                val actualTargetDialogPath = getTargetDialogPath(targetDialogPath, comingFrom)
                val buttonIdString = buttonId?.toString()
                val directionString = navigationDirection?.toString()
                // A null answer from the repository ends the call silently, without a callback or
                // any handling.
                val checkDialogJson = checkDialogRepository.checkDialog(
                    serverYear = getServerYear(),
                    currentDialogPath = fromDialogPath,
                    targetDialogPath = actualTargetDialogPath,
                    buttonId = buttonIdString,
                    navigationDirection = directionString,
                ) ?: return@launchSafeWithLoading

                // The callback sees the raw result before any navigation side effects run.
                callback?.invoke(checkDialogJson)

                // Only these three actions notify the global search listener, and only for global
                // search origins.
                when (checkDialogJson.action) {
                    DialogValidationResultAction.GO_TO_VALIDATE,
                    DialogValidationResultAction.GO_TO_TARGET,
                    DialogValidationResultAction.GO_TO_ERROR_WITH_ALLOWED_TO_CLICK_DB_ERROR -> {
                        if (comingFrom == ComingFrom.GLOBAL_SEARCH) {
                            globalSearchListener?.invoke()
                        }
                    }

                    else -> {
                        // do nothing //
                    }
                }

                // Turns the verdict into a load, a navigation or a popup.
                handleCheckDialogResult(
                    checkDialogResult = checkDialogJson,
                    comingFromBackPressed = comingFromBackPressed,
                    restoreScrollState = restoreScrollState,
                    comingFrom = comingFrom,
                    removeFromNavigation = removeFromNavigation
                )
            },
        )
    }

    // Runs the same server check as checkDialog but only hands the result to the callback. It does
    // not set the clear-button flag, notify the global search listener or navigate.
    override fun checkDialogOnly(
        targetDialogPath: String?,
        navigationDirection: DialogNavigationDirection?,
        buttonId: BtnId?,
        comingFromBackPressed: Boolean,
        restoreScrollState: Boolean?,
        comingFrom: ComingFrom,
        removeFromNavigation: Boolean?,
        callback: ((CheckDialogResult_V_1_0) -> Unit)?
    ) {
        launchSafeWithLoading(
            {
                val fromDialogPath = currentDialogPath
                val actualTargetDialogPath = getTargetDialogPath(targetDialogPath, comingFrom)
                val buttonIdString = buttonId?.toString()
                val directionString = navigationDirection?.toString()
                val checkDialogJson = checkDialogRepository.checkDialog(
                    serverYear = getServerYear(),
                    currentDialogPath = fromDialogPath,
                    targetDialogPath = actualTargetDialogPath,
                    buttonId = buttonIdString,
                    navigationDirection = directionString,
                ) ?: return@launchSafeWithLoading

                callback?.invoke(checkDialogJson)
            },
        )
    }

    override fun callAllowedToClick(parameter: String, checkDialogModel: CheckDialogModel) {
        launchSafeWithLoading(
            {
                // The error dialog path is always sent. The target is sent only for the plain
                // allowed-to-click action, and a direction only for the two direction variants.
                val errorDialogPath = checkDialogModel.errorDialogPath
                // For example, CALL_ALLOWED_TO_CLICK_WITH_DIRECTION_NEXT sends a null target and
                // the NEXT direction.
                val targetDialogPath = when(checkDialogModel.action){
                    DialogValidationResultAction.CALL_ALLOWED_TO_CLICK -> checkDialogModel.targetDialogPath
                    else -> null
                }
                val navigationDirection = when(checkDialogModel.action) {
                    DialogValidationResultAction.CALL_ALLOWED_TO_CLICK_WITH_DIRECTION_NEXT -> DialogNavigationDirection.NEXT
                    DialogValidationResultAction.CALL_ALLOWED_TO_CLICK_WITH_DIRECTION_PREVIOUS -> DialogNavigationDirection.PREVIOUS
                    else -> null
                }
                val allowedToClickErrorButtonId = checkDialogModel.allowedToClickErrorButtonId

                // parameter carries the user's answer from the popup, and the popup's button id is
                // sent as a string.
                val allowedToClickJson = checkDialogRepository.allowedToClick(
                    serverYear = getServerYear(),
                    errorDialogPath = errorDialogPath,
                    targetDialogPath = targetDialogPath,
                    navigationDirection = navigationDirection,
                    userAnswer = parameter,
                    buttonId = allowedToClickErrorButtonId?.toString()
                )

                // The origin stored in the popup model is reused, so follow-up navigation still
                // knows where the user came from.
                handleCheckDialogResult(
                    checkDialogResult = allowedToClickJson,
                    comingFromBackPressed = false,
                    comingFrom = checkDialogModel.comingFrom,
                )
            },
        )
    }

    override fun clearSessionKeepAliveTimer() {
        // Cancelling stops future runs, and clearing the field lets the next start create a fresh
        // timer.
        sessionKeepAliveTimer?.cancel()
        sessionKeepAliveTimer = null
    }

    override fun startSessionKeepAliveTimer() {
        // Restarts the keep-alive cycle, and the first refresh comes 15 minutes after this call.
        keepSessionAlive()
    }

    // Falls back to the root dialog "AA" when coming from the assessment check, or from the
    // filing plausibility check on the initial dialog without a target.
    private fun getTargetDialogPath(targetDialogPath: String?, comingFrom: ComingFrom) : String? {
        // For example, FILING_PLAUSI on the initial dialog with a null target gives "AA", and with
        // target "X" gives "X". On any later dialog the target passes through unchanged, including
        // null.
        return if(comingFrom == ComingFrom.CHECK_ASSESSMENT) {
            "AA"
        }else if((comingFrom == ComingFrom.FILING_PLAUSI || comingFrom == ComingFrom.FILING_PLAUSI_WITH_BACK_BUTTON) && currentDialogPath == initialDialogPath) {
            if (targetDialogPath.isNullOrEmpty()) "AA" else targetDialogPath
        }else{
            targetDialogPath
        }
    }

    private fun shouldNavigateBackToDialogOverviewOrSubPage(targetPath: String?, comingFrom: ComingFrom): Boolean {
        // Both conditions must hold. Origins such as FILING_PLAUSI or ADDITIONAL_TOPICS never
        // count as a return to the overview here.
        return targetPath.isRootDialogPath() && (comingFrom == ComingFrom.NONE || comingFrom == ComingFrom.SUB_PAGE)
    }

    override fun openActivationDialog(activationCallBack: (String) -> Unit) {
        launchSafeWithLoading(
            {
                val astStatusResult = dialogOverviewRepository.getAstStatus(
                    serverYear = getServerYear()
                )
                // Takes the first entry whose permission status is OPEN; without one, the name
                // below is empty.
                val astStatusInfo =
                    astStatusResult.astStatusInfoList?.firstOrNull { it.permissionStatus == AstStatusInfoObjectResult.AstPermissionStatus.OPEN }

                val fullName = astStatusInfo?.getFullName() ?: ""
                // The state is always PERMISSION_STATE_OPEN, whichever entry was found.
                val astStateModel = AstStateModel(
                    astState = AstState.PERMISSION_STATE_OPEN,
                    name = fullName,
                )
                // The view shows the popup and calls the paired callback with the user's input.
                activationPopupLiveData.postValue(Pair(astStateModel, activationCallBack))
            }
        )
    }

    override suspend fun handleCheckDialogResult(checkDialogResult: CheckDialogResult_V_1_0, comingFromBackPressed: Boolean, restoreScrollState: Boolean?, comingFrom: ComingFrom, removeFromNavigation: Boolean?) {
        when (checkDialogResult.action) {
            // GO_TO_TARGET branches on the origin before deciding whether to navigate.
            DialogValidationResultAction.GO_TO_TARGET -> {
                when (comingFrom) {
                    ComingFrom.STEUER_ABRUF_SETUP -> {
                        // Only targets that are present and not root dialogs navigate. Other
                        // targets post the steuer abruf event instead, and only when
                        // dialogInputModel?.hasNextDialog is not null.
                        if (checkDialogResult.targetDialogPath != null && !checkDialogResult.targetDialogPath!!.isRootDialogPath()) {
                            val navigateBackToDuo = shouldNavigateBackToDialogOverviewOrSubPage(checkDialogResult.targetDialogPath, comingFrom)
                            goToTarget(comingFrom, checkDialogResult, restoreScrollState, comingFromBackPressed, navigateBackToDuo)
                        } else {
                            dialogInputModel?.hasNextDialog?.let {
                                steuerAbrufLiveData.postValue(Unit)
                            }
                        }
                    }
                    // The beleg abruf origin always ends in an event for the view, whatever the
                    // target.
                    ComingFrom.BELEG_ABRUF -> {
                        belegAbrufLiveData.postValue(Unit)
                    }
                    else -> {
                        // For this path the target dialog is fetched and its result discarded.
                        // Then a NEXT check with the cancel button moves past it, so this dialog
                        // is not shown.
                        if (checkDialogResult.targetDialogPath == "AA[M]\\STS0000\\STS0003") {
                            inputRepository.getDialogResult(getServerYear(), checkDialogResult.targetDialogPath!!)
                            checkDialog(null, DialogNavigationDirection.NEXT, BtnId.ID_BTNCANCEL, comingFrom = ComingFrom.NONE)
                        } else {
                            // Root targets coming from NONE or SUB_PAGE navigate back to the
                            // overview or sub page. Other targets load the target dialog.
                            val navigateBackToDuo = shouldNavigateBackToDialogOverviewOrSubPage(checkDialogResult.targetDialogPath, comingFrom)
                            goToTarget(comingFrom, checkDialogResult, restoreScrollState, comingFromBackPressed, navigateBackToDuo)
                        }
                    }
                }
            }
            DialogValidationResultAction.GO_TO_VALIDATE -> {
                // Reloads the error dialog with refocus, redraw and scroll restore. Nothing
                // happens when the server gave no error path.
                if (checkDialogResult.errorDialogPath != null) {
                    loadDialog(targetDialogPath = checkDialogResult.errorDialogPath!!, refocusControl = true, redrawDialog = true, restoreScrollState = true, comingFromTableViewInput = false)
                }
            }
            // Goes straight to the error dialog without a popup, restoring scroll only when asked.
            DialogValidationResultAction.GO_TO_ERROR_WITH_ALLOWED_TO_CLICK_DB_ERROR -> {
                val checkDialogResultModel = mapCheckDialog(
                    checkDialogResult = checkDialogResult,
                    shouldCreateBreadcrumbs = shouldNavigateBackToDialogOverviewOrSubPage(checkDialogResult.targetDialogPath, comingFrom),
                    comingFromBackPressed = comingFromBackPressed,
                    comingFrom = comingFrom)
                goToDialogAfterCheckDialog(checkDialogResultModel, true, restoreScrollState ?: false)
            }
            // Shows the popup and waits. The user's answer comes back through callAllowedToClick.
            DialogValidationResultAction.CALL_ALLOWED_TO_CLICK -> {
                val checkDialogResultModel = mapCheckDialog(
                        checkDialogResult = checkDialogResult,
                        shouldCreateBreadcrumbs = shouldNavigateBackToDialogOverviewOrSubPage(checkDialogResult.targetDialogPath, comingFrom),
                        comingFromBackPressed = comingFromBackPressed,
                        comingFrom = comingFrom)
                checkDialogLiveData.postValue(checkDialogResultModel)
            }
            // The three post-edit actions only post the prompt and do not navigate. Nothing is
            // posted when the result has no post-edit data.
            DialogValidationResultAction.CALL_POSTEDIT -> {
                checkDialogResult.postEdit?.mapToPostEditModel()?.let {
                    postEditLiveData.postValue(it)
                }
            }
            DialogValidationResultAction.GO_TO_ERROR_WITH_POSTEDIT -> {
                checkDialogResult.postEdit?.mapToPostEditModel()?.let {
                    postEditLiveData.postValue(it)
                }
            }
            DialogValidationResultAction.GO_TO_ERROR_WITH_POSTEDIT_OR_CLEAR_TARGET -> {
                checkDialogResult.postEdit?.mapToPostEditModel()?.let {
                    postEditLiveData.postValue(it)
                }
            }
            // The popup model is built first because both branches need its target path.
            DialogValidationResultAction.GO_TO_ERROR_OR_VALIDATE_WITH_UNCHECKED_DIALOGS -> {
                val checkDialogResultModel = mapCheckDialog(
                        checkDialogResult = checkDialogResult,
                        shouldCreateBreadcrumbs = shouldNavigateBackToDialogOverviewOrSubPage(checkDialogResult.targetDialogPath, comingFrom),
                        comingFromBackPressed = comingFromBackPressed,
                        comingFrom = comingFrom)
                // The flag stored by onCheckBoxIgnoreDUEClicked skips the popup and checks
                // straight toward the target.
                if(checkDialogRepository.getIgnoreDUEPopup()){
                    checkDialog(checkDialogResultModel.targetDialogPath, comingFrom = comingFrom)
                }else{
                    checkDialogLiveData.postValue(checkDialogResultModel)
                }

            }
            DialogValidationResultAction.CLEAR_TARGET -> {
                // The delete runs only when the caller said whether to remove the node from
                // navigation.
                removeFromNavigation?.let {
                    deleteCurrentNode(it, comingFrom = comingFrom)
                }
            }
            else -> {
                // Every other action is shown to the user as a check dialog popup.
                val checkDialogResultModel = mapCheckDialog(
                        checkDialogResult = checkDialogResult,
                        shouldCreateBreadcrumbs = shouldNavigateBackToDialogOverviewOrSubPage(checkDialogResult.targetDialogPath, comingFrom),
                        comingFromBackPressed = comingFromBackPressed,
                        comingFrom = comingFrom)
                checkDialogLiveData.postValue(checkDialogResultModel)
            }
        }
    }

    override fun setOnGlobalSearchListener(globalSearchListener: () -> Unit){
        this.globalSearchListener = globalSearchListener
    }

    internal suspend fun goToTarget(comingFrom: ComingFrom, checkDialogResult: CheckDialogResult_V_1_0?, restoreScrollState: Boolean? = null, comingFromBackPressed: Boolean, navigateBackToDuO: Boolean) {
        // Stays null for origins without a matching navigation, in which case nothing is posted.
        var safeArgs: NavDirections? = null
        if (navigateBackToDuO) {
            // The sub page is the destination unless navigation to the overview was forced.
            if (comingFrom == ComingFrom.SUB_PAGE && !isForcedNavigationToOverview) {
                safeArgs = DialogInputFragmentDirections.actionDialogInputFragmentToDialogSubPageFragment(null, currentDialogPath)
            } else {
                // Requires at least one breadcrumb, because an empty list throws here. The first
                // breadcrumb's path names the overview paragraph, passed with false.
                val expandParagraph = ExpandParagraph(currentBreadCrumbs[0].breadcrumbItemDialogPath, false)
                safeArgs = DialogInputFragmentDirections.actionDialogInputFragmentToDialogOverviewFragment(
                        rootPathToHighlight = currentDialogPath,
                        expandParagraph = expandParagraph,
                        lastOpenedDialogPath = currentDialogPath)
            }
            navigationSafeArgsLiveData.postValue(safeArgs)
            // Returns so that no other branch below runs after a navigation back.
            return
        } else if (checkDialogResult != null && (comingFrom == ComingFrom.NONE || !checkDialogResult.targetDialogPath.isRootDialogPath())) {
            // A result is loaded in place when the origin is NONE or the target is not a root
            // dialog. For example, NONE with a root target still loads the target here.
            val checkDialogResultModel = mapCheckDialog(checkDialogResult, navigateBackToDuO, comingFrom = comingFrom, comingFromBackPressed = comingFromBackPressed)
            // Opens the target, not the error path, and refocuses only when the target equals the
            // current path.
            goToDialogAfterCheckDialog(checkDialogResultModel, false, restoreScrollState ?: false)
        } else if (comingFrom == ComingFrom.ADDITIONAL_TOPICS) {
            // Additional topics are reopened without preloaded nodes.
            safeArgs = DialogInputFragmentDirections.actionDialogInputFragmentToAdditionalTopicsFragment(
                navigationByPathModels = null,
                comingFrom = AdditionalTopicsComingFrom.DIALOG_INPUT)
        } else if (comingFrom == ComingFrom.FILING_PLAUSI) {
            safeArgs = DialogInputFragmentDirections.actionDialogInputFragmentToFilingPlausiFragment(comingFrom = FilingPlausiFragmentComingFrom.DIALOG_INPUT)
        }
        else if (comingFrom == ComingFrom.FILING_PLAUSI_WITH_BACK_BUTTON) {
            safeArgs = DialogInputFragmentDirections.actionDialogInputFragmentToFilingPlausiFragment(comingFrom = FilingPlausiFragmentComingFrom.DIALOG_INPUT_WITH_BACK_BUTTON)
        }
        else if (comingFrom == ComingFrom.CHECK_ASSESSMENT) {
            safeArgs = DialogInputFragmentDirections.actionDialogInputFragmentToCheckAssessmentFragment()
        }
        // Only the origin-specific branches reach this post; the load branch above posts nothing
        // here.
        if (safeArgs != null) {
            navigationSafeArgsLiveData.postValue(safeArgs)
        }
    }

    override fun navigateToDialogOverView(comingFrom: ComingFrom, targetDialogPath: String?) {
        Timber.d("navigateToDialogOverView comingFrom: $comingFrom targetDialogPath: $targetDialogPath")
        // Without a target the root "AA" is checked with the OK button. SUB_PAGE is kept as the
        // origin only when navigation is not forced; every other case becomes NONE, so a root
        // GO_TO_TARGET answer leads back to the overview.
        checkDialog(targetDialogPath = targetDialogPath ?: "AA", buttonId = BtnId.ID_BTNOK, comingFrom = if(!isForcedNavigationToOverview && comingFrom == ComingFrom.SUB_PAGE) ComingFrom.SUB_PAGE else ComingFrom.NONE)
    }

    override fun onInputChange(baseControlModel: BaseControlModel, newValue: Any?, dialogNavigationEventRequested: DialogNavigationEventRequestedModel?, tableRowIndex: Int?, tableColIndex: Int?, tableName: String?, controlContext: ControlContext,
                               onBoardingBackClickedAction: (() -> Unit)?, onBoardingNextClickedWhileEditingAction: (() -> Unit)?, selectableControlRequestsUpdateAction: (() -> Unit)?){
        // The validator returns a validity result and the value to upload. The value may be null
        // when there is nothing to send.
        val (valid, uploadValue) = changeValidator.validate(baseControlModel, newValue)

        // An invalid result shows its message and stops, so nothing is uploaded.
        if(valid?.isValid == false){
            errorPopupLiveData.postValue(valid.msg)
        } else {
            // A valid change clears any shown error by posting null.
            errorPopupLiveData.postValue(null)

            // Contexts not listed below are ignored.
            when (controlContext) {
                ControlContext.REGULAR,
                ControlContext.EURO_TABLE_EDIT_DIRECT_INPUT -> {
                    updateValueForControl(uploadValue = uploadValue,
                            baseControlModel =  baseControlModel,
                            dialogNavigationEventRequested =  dialogNavigationEventRequested,
                            controlContext = controlContext,
                            onBoardingBackClickedAction = onBoardingBackClickedAction,
                            onBoardingNextClickedWhileEditingAction = onBoardingNextClickedWhileEditingAction,
                            selectableControlRequestsUpdateAction = selectableControlRequestsUpdateAction)
                }

                // Table view changes require non-null table name, row and column indices,
                // otherwise the assertions throw.
                ControlContext.TABLE_VIEW -> {
                    updateValueForTableView(uploadValue = uploadValue,
                            tableViewName = tableName!!,
                            tableViewRowIndex= tableRowIndex!!,
                            tableViewColIndex = tableColIndex!!,
                            dialogNavigationEventRequested)
                }


                // Euro table changes made in the row input screen follow the same non-null rule as
                // table view changes.
                ControlContext.EURO_TABLE_EDIT ->{
                    updateValueForEuroTableEdit(uploadValue = uploadValue,
                            euroTableName = tableName!!,
                            euroTableRowIndex= tableRowIndex!!,
                            euroTableColIndex = tableColIndex!!,
                            dialogNavigationEventRequested)
                }

                else -> { }
            }

        }
    }

    override fun onPostEdit(control: String, withoutUndo: Boolean, userAnswer: UploadPostEdit.UserAnswer) {
        launchSafeWithLoading({
            // The post-edit request names the control, the current dialog and the user's answer.
            val uploadPostEdit = UploadPostEdit(
                control = control,
                withoutUndo = withoutUndo,
                dialogPath = currentDialogPath,
                userAnswer = userAnswer
            )
            val dialogResult = inputRepository.postEdit(getServerYear(), uploadPostEdit)
            // Normal results replace the dialog with refocus and redraw but without scroll
            // restore, using the last breadcrumb. An empty breadcrumb list makes last() throw.
            when (dialogResult.dialogType) {
                DialogType.NORMAL, null -> {
                    postToDialogLiveData(mapDialog(dialogResult, true, true, false, dialogResult.breadcrumb?.last(), false))
                }
                // Euro table results reopen the overview with scroll restored. Other dialog types
                // post nothing.
                DialogType.EURO_TABLE_EDIT, DialogType.EURO_TABLE_EDIT_FK -> {
                    postToEuroTableLiveData(dialogResult, true)
                }
                else -> {

                }
            }
        }, showProgressBar = false)
    }

    // Nothing is posted when the result contains no euro table control.
    internal fun postToEuroTableLiveData(dialogResult: DialogResult_V_1_0, restoreScrollState: Boolean) {
        val euroTableEditModel = getEuroTableModelFromDialogResult(dialogResult)
        if (euroTableEditModel != null) {
            openEuroTableEditOverView(euroTableEditModel, restoreScrollState, dialogResult.editingState)
        }
    }

    private fun getEuroTableModelFromDialogResult(dialogResult: DialogResult_V_1_0): EuroTableEditModel? {
        // Returns the first euro table found in paragraph order, then block order. Each visited
        // paragraph must have an index.
        dialogResult.layout?.paragraphs?.forEach { paragraph ->
            paragraph.getBlocks().forEach { block ->
                val euroTableEditModel = mapEuroTableEditModelFromBlock(
                    paragraph.index!!,
                    block,
                    dialogResult.breadcrumb?.last()
                )
                if (euroTableEditModel != null)
                    return euroTableEditModel
            }
        }
        return null
    }

    internal fun postToDialogLiveData(dialogInputModel: DialogInputModel) {
        // The mode is posted before the model, so the view switches to the regular screen before
        // it receives the data.
        operationModeLiveData.postValue(DialogOperationMode.REGULAR)
        dialogLiveData.postValue(dialogInputModel)
    }

    private suspend fun goToDialogAfterCheckDialog(
        checkDialogModel: CheckDialogModel,
        goToError: Boolean,
        restoreScrollState: Boolean
    ) {
        // Chooses the error path on error, else the target. A null choice makes the assertion
        // below throw.
        val targetDialogPath = if (goToError) checkDialogModel.errorDialogPath else checkDialogModel.targetDialogPath
        // Refocusing happens only when the chosen dialog is the one already shown.
        val refocus =
            targetDialogPath == currentDialogPath // if error dialog has path of current dialog re-focus control
        val dialogResult = inputRepository.getDialogResult(getServerYear(), targetDialogPath!!)
        // Always redraws, and passes false for comingFromTableViewInput.
        onNewDialogLoaded(
            dialogResult,
            refocus,
            true,
            restoreScrollState,
            false
        )
    }

    // a general function that can determine which action needs to be triggered
    private fun updateValueForControl(
        uploadValue: Any?,
        baseControlModel: BaseControlModel,
        dialogNavigationEventRequested: DialogNavigationEventRequestedModel?,
        controlContext: ControlContext,
        onBoardingBackClickedAction: (() -> Unit)? = null,
        onBoardingNextClickedWhileEditingAction: (() -> Unit)? = null,
        selectableControlRequestsUpdateAction: (() -> Unit)? = null
    ) {
        // An upload starts only when there is a value. The suspend helper then receives the
        // navigation and onboarding actions and is responsible for them.
        val job = uploadValue?.let {
            launchSafeWithLoading({
                updateValueForControlSuspend(
                    newValue = it,
                    baseControlModel = baseControlModel,
                    controlContext = controlContext,
                    dialogNavigationEventRequested = dialogNavigationEventRequested,
                    onBoardingBackClickedAction = onBoardingBackClickedAction,
                    onBoardingNextClickedWhileEditingAction = onBoardingNextClickedWhileEditingAction,
                    selectableControlRequestsUpdateAction = selectableControlRequestsUpdateAction
                )
            }, showProgressBar = false)
        }
        // With nothing to upload, any requested navigation is handled at once. The onboarding back
        // or next action wins when its flag is set and the action is given; otherwise the request
        // goes to the view.
        if (job == null) {
            if (dialogNavigationEventRequested != null) {
                if (dialogNavigationEventRequested.onBoardingBackClicked && onBoardingBackClickedAction != null) {
                    onBoardingBackClickedAction.invoke()
                } else if (dialogNavigationEventRequested.onBoardingNextClicked && onBoardingNextClickedWhileEditingAction != null) {
                    onBoardingNextClickedWhileEditingAction.invoke()
                } else {
                    navigationEventRequestedLiveData.postValue(dialogNavigationEventRequested)
                }
                return
            }
            // Reached only without a navigation request, so a selectable control can refresh
            // itself without an upload.
            selectableControlRequestsUpdateAction?.invoke()
        }
    }

    override fun executeAction(
        action: String?,
        baseControlModel: BaseControlModel,
        parameter: Any?,
        tableRowIndex: Int?,
        tableColIndex: Int?,
        tableName: String?,
        controlContext: ControlContext
    ) {
        // A null action does nothing. Only the control, action and parameter are passed on.
        if (action != null) {
            launchSafeWithLoading({
                executeActionSuspend(baseControlModel, action, parameter)
            }, showProgressBar = false)
        }
    }

    private fun updateValueForTableView(
        uploadValue: Any?,
        tableViewName: String,
        tableViewRowIndex: Int,
        tableViewColIndex: Int,
        dialogNavigationEventRequested: DialogNavigationEventRequestedModel?
    ) {
        // Table view values upload only when present.
        val job = uploadValue?.let {
            launchSafeWithLoading({
                updateValueForTableViewSuspend(
                    newValue = it,
                    tableViewName = tableViewName,
                    tableViewRowIndex = tableViewRowIndex,
                    tableViewColIndex = tableViewColIndex,
                    dialogNavigationEventRequested = dialogNavigationEventRequested
                )
            }, showProgressBar = false)
        }
        // With nothing to upload, a done click reloads the dialog with restored state and the
        // table-view-input flag.
        if (job == null) {
            if (dialogNavigationEventRequested?.tableViewDoneClicked == true) {
                reloadDialog(restoreState = true, comingFromTableViewInput = true)
            }
        }
    }

    private fun updateValueForEuroTableEdit(
        uploadValue: Any?,
        euroTableName: String,
        euroTableRowIndex: Int,
        euroTableColIndex: Int,
        dialogNavigationEventRequested: DialogNavigationEventRequestedModel?
    ) {
        // Euro table values upload only when present.
        val job = uploadValue?.let {
            launchSafeWithLoading({
                updateValueForEuroTableEditSuspend(
                    newValue = it,
                    euroTableName = euroTableName,
                    euroTableRowIndex = euroTableRowIndex,
                    euroTableColIndex = euroTableColIndex,
                    dialogNavigationEventRequested = dialogNavigationEventRequested
                )
            }, showProgressBar = false)
        }
        // With nothing to upload, a done click leaves the euro table screen straight away.
        if (job == null) {
            if (dialogNavigationEventRequested?.euroTableEditDoneClicked == true) {
                onEuroTableEditDoneClicked()
            }
        }
    }

    internal fun onEuroTableEditDoneClicked() {
        // Where done leads depends on the current mode. In the overview a back check is run, in
        // the row input the overview's dialog is reloaded, and other modes do nothing.
        when (operationModeLiveData.value) {
            DialogOperationMode.EURO_TABLE_OVERVIEW -> {
                navigateUpFromEuroTableOverview()
            }
            DialogOperationMode.EURO_TABLE_ROW_INPUT -> {
                navigateUpFromEuroTableRowInput()
            }
            else -> {
            }
        }
    }

    override fun loadDialog(
        targetDialogPath: String,
        refocusControl: Boolean,
        redrawDialog: Boolean?,
        restoreScrollState: Boolean,
        comingFromTableViewInput: Boolean
    ) {
        // The explanation list is built before the load starts, so the progress screen can show it
        // while the request runs.
        launchSafeWithLoading(
            {
                val dialogResult = inputRepository.getDialogResult(getServerYear(), targetDialogPath)
                onNewDialogLoaded(
                    dialogResult,
                    refocusControl,
                    redrawDialog,
                    restoreScrollState,
                    comingFromTableViewInput
                )
            },
            explanationList = getExplanationListForLoadDialog(targetDialogPath),
            showProgressBar = true
        )
    }

    private fun getExplanationListForLoadDialog(
        targetDialogPath: String
    ): ArrayList<ProgressExplanationModel>? {
        // Only this one dialog path gets a progress explanation; every other path gets null and
        // shows the plain progress bar.
        return when (targetDialogPath) {
            "CHECK[M]\\AA0100" -> {
                arrayListOf(
                    ProgressExplanationModel("", R.string.progress_dialog_filling_optimal_investment_type, "", 0L)
                )
            }
            else -> null
        }
    }

    private fun onNewDialogLoaded(dialogResult: DialogResult_V_1_0, refocusControl: Boolean, redrawDialog: Boolean? = null, restoreScrollState: Boolean = false, comingFromTableViewInput: Boolean = false) {
        // The path is saved per tax declaration id. It is skipped when no declaration state or id
        // is known.
        taxDeclarationStateRepository.taxDeclarationState?.taxDeclarationId?.let {
            inputRepository.saveCurrentDialogPath(it, dialogResult.mapDialogPathModel())
        }

        // Saves the last path only while the user is in anonymous mode.
        anonymousViewModel?.let {
            if(it.isAnonymous()) {
                inputRepository.saveLastDialogPathForAnonymousMode(dialogResult.dialogPath)
            }
        }

        // Must be set before mapping, because control mapping and the scroll position lookup in
        // mapDialog read currentDialogPath.
        currentDialogPath = dialogResult.dialogPath

        rootDialogPath = currentDialogPath.extractRootDialogName()

        // A result without a cleaned title keeps the previous title.
        val cleanedTitle = dialogResult.cleanedTitle
        if(cleanedTitle != null) {
            dialogTitle = cleanedTitle
        }

        // True when the previous path had more parts than the new one and both share a root. For
        // example, a last path with 4 parts followed by a new one with 3 under the same root gives
        // true.
        returningFromSubDialogPath = lastDialogPath != null && lastDialogPath!!.getDialogPathParts().size > dialogResult.dialogPath.getDialogPathParts().size && lastDialogPath.extractRootDialogName() == currentDialogPath.extractRootDialogName()

        // The sub dialog's scroll entry is dropped, so reopening it later starts at the top.
        if(returningFromSubDialogPath) {
            lastDialogPath?.let { dialogScrollPositionMap.remove(it) }
        }

        when (dialogResult.dialogType) {
            null, DialogType.NORMAL -> {

                // mapDialog also stores the new model in dialogInputModel, which the list box
                // check below reads.
                val dialogModel = mapDialog(
                    dialogResult,
                    refocusControl,
                    redrawDialog,
                    restoreScrollState,
                    dialogResult.breadcrumb?.last(),
                    comingFromTableViewInput
                )
                val listBox = dialogModel.listBox

                // When the dialog consists of an empty list box, the user is sent into the list
                // box sub dialog instead of seeing the list.
                if (listBox != null && shouldOpenListBoxSubDialogPath(dialogResult, lastDialogPath, listBox)) {
                    checkDialog(getListBoxSubDialogPath(dialogResult), comingFrom = ComingFrom.NONE)
                } else {
                    postToDialogLiveData(dialogModel)
                }
            }
            // Euro table dialogs skip the regular model and open the overview screen.
            DialogType.EURO_TABLE_EDIT, DialogType.EURO_TABLE_EDIT_FK -> {
                postToEuroTableLiveData(dialogResult, restoreScrollState)
            }
            else -> Unit
        }

        // Updated only after dispatch, so the list box check above still sees the previous path.
        lastDialogPath = dialogResult.dialogPath
        currentBreadCrumbs.clear()
        // The full chain is kept in currentBreadCrumbs; the LiveData gets the chain without the
        // current dialog. A missing dialog type is posted as NORMAL.
        val breadCrumbsPair = mapBreadCrumbs(dialogResult.breadcrumb)
        currentBreadCrumbs.addAll(breadCrumbsPair.first)
        breadCrumbsLiveData.postValue(
            BreadcrumbModel(
                dialogResult.dialogType ?: DialogType.NORMAL,
                breadCrumbsPair.second
            )
        )
        // The refund is fetched only while no refund value has been posted yet.
        if (refundLiveData.value == null) {
            updateRefund()
        }
        // Notifies the anonymous view model after the new dialog is in place.
        anonymousViewModel?.onDialogChange()
    }

    private fun keepSessionAlive() {
        // Cancelling first keeps repeated starts from stacking timers.
        sessionKeepAliveTimer?.cancel()

        // Refreshes the session every 15 minutes.
        sessionKeepAliveTimer = fixedRateTimer(initialDelay = FIFTEEN_MINUTES, period = FIFTEEN_MINUTES) {
            // fixedRateTimer runs this on its own timer thread. Failures of the keep-alive call
            // are ignored, so the timer keeps running.
            launchSafeIgnoreExceptions({ inputRepository.sessionKeepAlive(getServerYear()) })
        }
    }

    private fun shouldOpenListBoxSubDialogPath(
        dialogResult: DialogResult_V_1_0,
        lastDialogPath: String?,
        listBox: BaseControlModel,
    ): Boolean {
        // The elvis binds tighter than the comparison, so a null last path compares Int.MAX_VALUE
        // and yields false; the first dialog never auto-opens. All four must hold: the new path is
        // longer than the last, it has more than 2 parts, the list box value is empty, and exactly
        // one non-static control exists.
        return dialogInputModel?.let { dialogInputModel ->
            lastDialogPath?.length ?: Int.MAX_VALUE < dialogResult.dialogPath.length &&
                    dialogResult.dialogPath.getDialogPathParts().size > 2 &&
                    (listBox.value as? List<*>).isNullOrEmpty() &&
                    dialogInputModel.countOfNonStaticControls == 1
        } ?: false
    }

    private fun getListBoxSubDialogPath(dialogResult: DialogResult_V_1_0): String? {
        // Collects all controls of every paragraph in layout order.
        val allControlResults = dialogResult.layout?.paragraphs?.flatMap { paragraph ->
            paragraph.getAllControlsForParagraph()
        }

        // Uses the prefix of the first list box. Null when there is none, and the following
        // checkDialog then gets a null target.
        return allControlResults?.firstOrNull { it.type == ControlTypeResult.ListBox }?.subDialogPathPrefix
    }

    internal fun mapDialog(
        dialogResult: DialogResult_V_1_0,
        refocusControl: Boolean,
        redrawDialog: Boolean? = null,
        restoreScrollState: Boolean,
        breadcrumbNaviItem: BreadcrumbNaviItemResult?,
        comingFromTableViewInput: Boolean
    ): DialogInputModel {
        // The context path and editing state apply to all paragraphs alike.
        val paragraphs = mapParagraphs(dialogResult.layout?.paragraphs, dialogResult.contextPath, breadcrumbNaviItem, dialogResult.editingState)
        val controls = paragraphs.getAllControls()

        // The title falls back to the stored dialogTitle. Missing flags default to false and
        // missing lists to empty, and the scroll position is the saved offset for the current path
        // or 0.
        return DialogInputModel(
            dialogResult.cleanedTitle ?: dialogTitle,
            dialogResult.subtitle,
            dialogResult.name ?: "",
            paragraphs,
            refocusControl,
            redrawDialog,
            restoreScrollState,
            dialogResult.contextPath ?: "",
            returningFromSubDialogPath,
            dialogResult.removableFromNavigation ?: false,
            dialogResult.dialogInfo,
            dialogResult.video?.youtubeVideos,
            dialogResult.vastTip,
            dialogResult.vaStStatementShort,
            vastTipExpanded,
            dialogResult.guideTitle,
            dialogResult.vastTipType,
            dialogResult.dialogPath,
            dialogScrollPositionMap[currentDialogPath] ?: 0,
            controls,
            paragraphs.dialogHasPlausis(),
            comingFromTableViewInput,
            false,
            hasPreviousDialog = dialogResult.hasPreviousServiceDialog ?: false,
            hasNextDialog = dialogResult.hasNextServiceDialog ?: false,
            shouldScrollUp = false,
            buttonConfiguration = dialogResult.buttonConfiguration ?: emptyList(),
            onboardingInfo = dialogResult.onboardingInfo,
            dueHinweise = dialogResult.dueHinweise?.getText(),
            vaStRecordInfo = dialogResult.vaStRecordInfo
        ).also {
            // Stored so later checks and table builders see the model that was built last, even
            // before the view receives it.
            dialogInputModel = it
        }
    }

    internal fun updateDialog(dialogResult: DialogResult_V_1_0, oldDialogModel: DialogInputModel?): DialogInputModel {
        // Starts from the paragraphs of the posted dialog; with none posted, an empty list is used
        // and every paragraph must arrive as NEW.
        val paragraphs = dialogLiveData.value?.paragraphs as? MutableList<ParagraphModel> ?: ArrayList()
        // Clears earlier update flags so only this result's changes are marked.
        paragraphs.resetUpdateStates()

        // Sends the last breadcrumb, or null when there are no breadcrumbs.
        val updatedParagraphs = updateParagraphs(
            dialogResult.layout?.paragraphs,
            paragraphs,
            dialogResult.contextPath ?: "",
            dialogResult.breadcrumb?.last(),
            dialogResult.editingState,
        )
        val controls = updatedParagraphs.getAllControls()

        // Keeps the stored dialogTitle and the old model's guide title, tip type and previous/next
        // flags. It always refocuses and never restores scroll, and redraws only when something
        // was added or deleted.
        return DialogInputModel(
            dialogTitle,
            dialogResult.subtitle,
            dialogResult.name ?: "",
            updatedParagraphs,
            true,
            shouldRedrawDialog(dialogResult.layout?.paragraphs),
            false,
            dialogResult.contextPath ?: "",
            false,
            removableFromNavigation = dialogResult.removableFromNavigation ?: false,
            dialogInfo = dialogResult.dialogInfo,
            videos = dialogResult.video?.youtubeVideos,
            vastTip = dialogResult.vastTip,
            vaStStatementShort = dialogResult.vaStStatementShort,
            vastTipExpanded = vastTipExpanded,
            guideTitle = oldDialogModel?.guideTitle ?: dialogResult.guideTitle,
            vastTipType = oldDialogModel?.vastTipType ?: dialogResult.vastTipType,
            dialogPath = dialogResult.dialogPath,
            scrollPosition = dialogScrollPositionMap[currentDialogPath] ?: 0,
            allControls =  controls,
            dialogHasPlausi = updatedParagraphs.dialogHasPlausis(),
            comingFromTableViewInput = null,
            comingFromUpdateValue = true,
            hasPreviousDialog = oldDialogModel?.hasPreviousDialog ?: false,
            hasNextDialog = oldDialogModel?.hasNextDialog ?: false,
            shouldScrollUp = controls.size > paragraphs.getAllControls().size,
            buttonConfiguration = dialogResult.buttonConfiguration ?: emptyList(),
            onboardingInfo = dialogResult.onboardingInfo,
            dueHinweise = dialogResult.dueHinweise?.getText(),
            vaStRecordInfo = dialogResult.vaStRecordInfo
        ).also {
            // Replaces dialogInputModel so later merges and checks build on this result.
            dialogInputModel = it
        }
    }

    private fun mapParagraphs(paragraphsResult: List<ParagraphResult>?, contextPath: String?, breadcrumbNaviItem: BreadcrumbNaviItemResult?, editingState: EditingState?): List<ParagraphModel> =
            ArrayList<ParagraphModel>().apply {

                // A null paragraph list gives an empty list. Each paragraph must carry an index.
                paragraphsResult?.forEach {
                    add(mapParagraph(it.index!!, it, contextPath, breadcrumbNaviItem, editingState))
                }
            }

    private fun mapParagraph(paragraphId: Int, paragraphResult: ParagraphResult, contextPath: String?, breadcrumbNaviItem: BreadcrumbNaviItemResult?, editingState: EditingState?): ParagraphModel {
        // Blocks are built first because the paragraph's state is derived from them.
        val blocks = mapBlocks(paragraphId, paragraphResult.blockRows, paragraphResult, contextPath, breadcrumbNaviItem)
        // The title is trimmed and turned from HTML into plain text; a missing title becomes an
        // empty string.
        return ParagraphModel(
            paragraphResult.index!!,
            blocks,
            paragraphResult.title?.trim()?.let { HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_COMPACT).toString() } ?: "",
            paragraphResult.status,
            blocks.getState(editingState))
    }

    /**
     * Updates list of [BaseBlockModel] with the results of [BlockResult] and [BlockRowResult].
     * Method updates existing blocks/block rows, inserts new ones and deletes blocks/block rows which should be deleted.
     *
     * @param paragraphIndex index of paragraph the current blocks/block rows belong to
     * @param blockRowsResult list of block rows which contains the changes
     * @param oldBlocks blocks/block rows from the existing paragraph state
     * @param dialogPath complete path to current dialog
     * @param parentParagraph paragraph meta information the blocks/block rows belongs to
     * @param contextPath complete path to current paragraph
     * @param breadcrumbNaviItem breadcrumb item which holds view meta information like title
     * @return list of [BaseBlockModel] which is updated with the results
     */
    private fun updateBlocks(paragraphIndex: Int, blockRowsResult: List<BlockRowResult>?, oldBlocks: List<BaseBlockModel>?, dialogPath: String, parentParagraph: ParagraphResult, contextPath: String, breadcrumbNaviItem: BreadcrumbNaviItemResult?): List<BaseBlockModel> {
        // Starts from a copy of the old blocks; the three passes below then update, insert and
        // delete on that copy.
        var blocks = mutableListOf<BaseBlockModel>()

        if (oldBlocks != null) {
            blocks.addAll(oldBlocks)
        }

        // update blocks of blockRows list
        if (!blockRowsResult.isNullOrEmpty()) {
            for (blockRowResult in blockRowsResult) {

                val blockResultList = blockRowResult.blocks
                for (blockResult in blockResultList.orEmpty()) {
                    val blockResultStatus = blockResult.status

                    // An updated block replaces the BlockModel with the same block and row index.
                    // A BlockRowModel with that row index is rebuilt from the whole row result, so
                    // a row with two updated blocks is rebuilt twice.
                    if (blockResultStatus != null && blockResultStatus == UpdateStatus.UPDATED) {
                        blocks.forEachIndexed { counter, model ->
                            if (model is BlockModel) {
                                val oldBlockModel: BlockModel = model
                                val oldBlockRowsIndex = model.blockRowIndex

                                if (blockResult.index != null && oldBlockModel.index == blockResult.index && blockRowResult.index != null && oldBlockRowsIndex == blockRowResult.index) {
                                    blocks[counter] = updateBlock(paragraphIndex, blockResult, oldBlockModel, dialogPath, parentParagraph, contextPath, breadcrumbNaviItem)
                                }
                            }
                            else if (model is BlockRowModel) {
                                if (model.blockRowIndex == blockRowResult.index) {
                                    blocks[counter] = updateBlockRow(paragraphIndex, blockRowResult, model, dialogPath, parentParagraph, contextPath, breadcrumbNaviItem)
                                }
                            }
                        }
                    }
                }

            }
        }

        // insert new blocks into updated blocks list
        var changed = false
        if (!blockRowsResult.isNullOrEmpty() ) {
            for (blockRowResult in blockRowsResult) {
                val blockResultList = blockRowResult.blocks
                for (blockResult in blockResultList.orEmpty()) {
                    if (blockResult.status != null && blockResult.status == UpdateStatus.NEW) {
                        // A row shown as a sub-button row is added once as a BlockRowModel, and
                        // break skips its remaining new blocks. Other rows add one BlockModel per
                        // new block.
                        if (blockRowResult.handleSubButtonInBlockRowView()) {
                            blocks.add(mapBlockRow(paragraphIndex, blockRowResult, parentParagraph, contextPath, breadcrumbNaviItem, null))
                            changed = true
                            break
                        } else {
                            blocks.add(mapBlock(paragraphIndex, blockResult, blockRowResult, parentParagraph, contextPath, breadcrumbNaviItem, null))
                            changed = true
                        }
                    }
                }
            }
        }
        // Sorts only after inserts, by row index and then block index. A BlockRowModel has no
        // block index, and null sorts before numbers, so it comes first within its row.
        if (changed) blocks = blocks.sortedWith(compareBy<BaseBlockModel>({ it.blockRowIndex }, { (it as? BlockModel)?.index })).toMutableList()

        // delete specific block from updated blocks list
        if (!blockRowsResult.isNullOrEmpty()) {
            for (blockRowResult in blockRowsResult) {
                // Deletion works per block row: every block whose rowIndex matches the deleted row
                // is removed.
                if (blockRowResult.status != null && blockRowResult.status == UpdateStatus.DELETED) {
                    val iterator = blocks.iterator()
                    while (iterator.hasNext()) {
                        if (iterator.next().rowIndex == blockRowResult.index) {
                            iterator.remove()
                        }
                    }
                }
            }
        }
        return blocks
    }

    /**
     * Updates paragraphs with given result from a dialog call.
     *
     * @param paragraphsResult paragraph list which contains the changes
     * @param oldParagraphs paragraph list from current state which should be updated with the paragraph result
     * @param contextPath complete path to current paragraph
     * @param breadcrumbNaviItem breadcrumb item which holds view meta information like title
     * @return list of all updated paragraphs
     */
    private fun updateParagraphs(paragraphsResult: List<ParagraphResult>?, oldParagraphs: List<ParagraphModel>, contextPath: String, breadcrumbNaviItem: BreadcrumbNaviItemResult?, editingState: EditingState?): List<ParagraphModel> {
        val newParagraphs = mutableListOf<ParagraphModel>()
        // Works on a copy, so the caller's list stays as it was and can be compared with the
        // result.
        newParagraphs.addAll(oldParagraphs)

        // update paragraphs
        paragraphsResult?.forEach { paragraphResult ->
            if (paragraphResult.status != null && paragraphResult.status == UpdateStatus.UPDATED) {
                // Iterates a snapshot while replacing entries in the working list.
                newParagraphs.toList().forEachIndexed { index, paragraphModel ->
                    if (paragraphModel.index == paragraphResult.index)
                        newParagraphs[index] = updateParagraph(paragraphResult, paragraphModel, contextPath, breadcrumbNaviItem, editingState)
                }
            }
        }

        // insert new paragraphs
        paragraphsResult?.forEach { paragraphResult ->
            if (paragraphResult.status != null && paragraphResult.status == UpdateStatus.NEW) {
                // New paragraphs are appended, then the list is re-sorted by index. For example,
                // adding index 2 to indices 1 and 3 gives 1, 2, 3.
                newParagraphs.add(mapParagraph(paragraphResult.index!!, paragraphResult, contextPath, breadcrumbNaviItem, editingState))

                // insert new paragraphs at correct position (based on index)
                if (newParagraphs.size>1) {
                    val newList = newParagraphs.sortedWith(compareBy{ it.index }).toMutableList()
                    newParagraphs.clear()
                    newParagraphs.addAll(newList)
                }
            }
        }

        // delete paragraphs
        paragraphsResult?.forEach { paragraphResult ->
            if (paragraphResult.status != null && paragraphResult.status == UpdateStatus.DELETED) {
                // Removes every paragraph whose index equals a deleted one.
                val iterator = newParagraphs.iterator()
                while (iterator.hasNext()) {
                    val currentParagraphModel = iterator.next()
                    if (paragraphResult.index != null && currentParagraphModel.index == paragraphResult.index) {
                        iterator.remove()
                    }
                }
            }
        }

        return newParagraphs
    }

    /**
     * Updates paragraph (blocks, title, status and state).
     *
     * @param paragraphResult updated [ParagraphResult]
     * @param oldParagraphModel old [ParagraphModel] (from application state)
     * @param contextPath complete path to paragraph in the breadcrumb
     * @param breadcrumbNaviItem breadcrumb item which holds view meta information like title
     * @return updated [ParagraphModel]
     */
    private fun updateParagraph(paragraphResult: ParagraphResult, oldParagraphModel: ParagraphModel, contextPath: String, breadcrumbNaviItem: BreadcrumbNaviItemResult?, editingState: EditingState?): ParagraphModel {

        // Merges blocks using the current dialog path as the dialog path.
        val baseBlocks = updateBlocks(paragraphResult.index!!, paragraphResult.blockRows, oldParagraphModel.baseBlocks, currentDialogPath, paragraphResult, contextPath, breadcrumbNaviItem)
        val index = paragraphResult.index!!
        // A missing title keeps the old one; a present one is trimmed and turned from HTML into
        // plain text.
        val title = paragraphResult.title?.trim()?.let { HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_COMPACT).toString() } ?: oldParagraphModel.title
        val status = paragraphResult.status
        // State is recomputed from the merged blocks, so block changes can change the paragraph
        // state.
        val state = baseBlocks.getState(editingState)

        return ParagraphModel(index, baseBlocks, title, status, state)
    }

    private fun mapBlockRow(paragraphIndex: Int, blockRowResult: BlockRowResult, parentParagraph: ParagraphResult, contextPath: String?, breadcrumbNaviItem: BreadcrumbNaviItemResult?, parentBlockSubButtonModel: SubButtonModel?): BlockRowModel {
        // Every block of the row becomes a BlockModel, which inherits the parent sub button model
        // when one is given.
        val blocks = mutableListOf<BlockModel>()

        blockRowResult.blocks?.let{
            for(blockResult in it) {
                val blockModel = mapBlock(paragraphIndex, blockResult, blockRowResult, parentParagraph, contextPath, breadcrumbNaviItem, parentBlockSubButtonModel)
                blocks.add(blockModel)
            }
        }

        // The first constructor argument, which updateBlockRow passes by the name hasButton, is
        // always true here.
        val isTableRow = true
        val blockRowIndex = blockRowResult.index!!

        return BlockRowModel(isTableRow, blockRowIndex, blocks)
    }

    private fun mapBlocks(paragraphIndex: Int, blockRowsResult: List<BlockRowResult>?, parentParagraph: ParagraphResult, contextPath: String?, breadcrumbNaviItem: BreadcrumbNaviItemResult?, parentBlockSubButtonModel: SubButtonModel? = null): List<BaseBlockModel> {
        val blocks = mutableListOf<BaseBlockModel>()

        blockRowsResult?.let { blockRowsResult ->
            for(blockRowResult in blockRowsResult) {
                // Rows shown as sub-button rows stay grouped; other rows are flattened into
                // separate blocks.
                if (blockRowResult.handleSubButtonInBlockRowView()) {
                    val blockRowModel = mapBlockRow(paragraphIndex, blockRowResult, parentParagraph, contextPath, breadcrumbNaviItem, parentBlockSubButtonModel)
                    blocks.add(blockRowModel)
                } else {
                    blockRowResult.blocks?.let{ blocksResult ->
                        for(blockResult in blocksResult) {
                            val blockModel = mapBlock(paragraphIndex, blockResult, blockRowResult, parentParagraph, contextPath, breadcrumbNaviItem, parentBlockSubButtonModel)
                            blocks.add(blockModel)
                        }
                    }
                }
            }
        }

        return blocks
    }

    private fun mapBlock(paragraphIndex: Int, blockResult: BlockResult, parentBlockRowResult: BlockRowResult, parentParagraph: ParagraphResult, contextPath: String?, breadcrumbNaviItem: BreadcrumbNaviItemResult?, parentBlockSubButtonModel: SubButtonModel?): BlockModel {
        // A sub button from the parent takes precedence. Otherwise one is built only when the
        // block reports a button.
        val subButtonModel: SubButtonModel? = parentBlockSubButtonModel ?: (if (blockResult.hasButton == true) getSubButtonModelForBlock(blockResult) else null)

        // The block must carry an index, or the assertion throws.
        val cellModelList = mapCells(paragraphIndex, blockResult.index!!, blockResult.cells, parentParagraph)
        val status = blockResult.status
        val index = blockResult.index!!
        // Both models stay null when the block has no matching control.
        val editTable = mapEuroTableEditModelFromBlock(paragraphIndex, blockResult, breadcrumbNaviItem)
        val calculateBlock = mapEuroEditModelFromBlock(paragraphIndex, blockResult, parentParagraph, breadcrumbNaviItem)
        val hasInfoBox = blockResult.hasInfoBox()
        val indentSymbol = blockResult.indentSymbol
        val indentLevel = blockResult.indentLevel

        val blockRowIndex = parentBlockRowResult.index!!
        val hasButton = blockResult.hasButton
        // contextPath must not be null, or the assertion throws.
        return BlockModel(cellModelList, status, index, blockRowIndex, subButtonModel, contextPath!!, editTable, calculateBlock, hasInfoBox, indentSymbol, indentLevel, hasButton)
    }

    private fun mapEuroTableEditModelFromBlock(paragraphIndex: Int, blockResult: BlockResult, breadcrumbNaviItem: BreadcrumbNaviItemResult?): EuroTableEditModel? {
        var euroTableEditModel: EuroTableEditModel? = null

        blockResult.cells?.let { cellResults ->
            for(cellResult in cellResults.orEmpty()) {
                if (cellResult.controls != null) {
                    // Checks only the first euro table control of each cell. The first cell
                    // holding one decides the result.
                    var controlResult = cellResult.controls!!.firstOrNull { control -> control.isEuroTable() }

                    // the first euro table control found decides the result
                    if(controlResult != null) {
                        val indexModel = IndexModel(paragraphIndex = paragraphIndex, blockIndex = blockResult.index!!, cellIndex = cellResult.index!!, controlIndex = controlResult.index!!, tableRowIndex = null, tableColIndex = null, tableName = controlResult.name)
                        // A euro table control of any other type ends the search with null.
                        when(controlResult.type) {
                            ControlTypeResult.EuroTableEdit -> {
                                euroTableEditModel = euroTableEditControlParser.map(controlResult, ControlContext.EURO_TABLE_EDIT, getLabelFieldForEuroEdit(controlResult, breadcrumbNaviItem), currentDialogPath, indexModel)
                                return euroTableEditModel
                            }
                            ControlTypeResult.EuroTableEditFK -> {
                                euroTableEditModel = euroTableEditFkControlParser.map(controlResult, ControlContext.EURO_TABLE_EDIT, getLabelFieldForEuroEdit(controlResult, breadcrumbNaviItem), currentDialogPath, indexModel)
                                return euroTableEditModel
                            }
                            else -> return euroTableEditModel
                        }
                    }
                }
            }
        }

        return euroTableEditModel
    }

    private fun getLabelFieldForEuroEdit(controlResult: ControlResult, breadcrumbNaviItem: BreadcrumbNaviItemResult?): LabelFieldModel {
        // Each candidate is used only when it is not blank. The literal is the last fallback, used
        // when caption, label and breadcrumb name are all blank.
        val text = controlResult.caption.toStringIfNotBlank()
            ?: controlResult.label.toStringIfNotBlank()
            ?: breadcrumbNaviItem?.breadcrumbItemName.toStringIfNotBlank()
            ?: "Aufwendungen"
        
        return LabelFieldModel(text, showNecessarySymbol = false, showLabelInControl = controlResult.showLabelInControl)
    }

    private fun mapEuroEditModelFromBlock(paragraphIndex: Int, blockResult: BlockResult, parentParagraph: ParagraphResult, breadcrumbNaviItem: BreadcrumbNaviItemResult?): EuroEditModel? {
        blockResult.cells?.let { cellResultList ->
            for(cellResult in cellResultList.orEmpty()) {
                cellResult.controls?.let { controlResultList ->
                    for(controlResult in controlResultList.orEmpty()) {
                        // Only EuroEdit controls that controlMapper.shouldHideEuroEdit accepts
                        // become a block-level euro edit model. The first such control wins.
                        if(controlResult.type == ControlTypeResult.EuroEdit && controlMapper.shouldHideEuroEdit(controlResult, parentParagraph)) {
                            val indexModel = IndexModel(paragraphIndex = paragraphIndex, blockIndex = blockResult.index!!, cellIndex = cellResult.index!!, controlIndex = controlResult.index!!, tableRowIndex = null, tableColIndex = null, tableName = controlResult.name)
                            return euroEditControlParser.map(controlResult, ControlContext.REGULAR, getLabelFieldForEuroEdit(controlResult, breadcrumbNaviItem), currentDialogPath, indexModel)
                        }
                    }
                }
            }
        }

        return null
    }

    // --- model helpers ---
    private fun updateBlockRow(
        paragraphIndex: Int,
        blockRowResult: BlockRowResult,
        oldBlockRow: BlockRowModel,
        dialogPath: String,
        parentParagraph: ParagraphResult,
        currentDialogPath: String?,
        breadcrumbNaviItem: BreadcrumbNaviItemResult?
    ): BlockRowModel {
        // A null block list stays null, and the row is rebuilt with no blocks changed.
        val blocks = oldBlockRow.blocks?.toMutableList()
        blockRowResult.blocks?.forEach { block ->
            if (block.status == UpdateStatus.UPDATED) {
                // Updated blocks replace blocks with the same index in place.
                blocks?.forEachIndexed { bi, blockModel ->
                    if(block.index == blockModel.index) {
                        blocks[bi] = updateBlock(
                            paragraphIndex = paragraphIndex,
                            blockResult = block,
                            oldBlock = blockModel,
                            dialogPath = dialogPath,
                            parentParagraph = parentParagraph,
                            currentDialogPath = currentDialogPath,
                            breadcrumbNaviItem = breadcrumbNaviItem
                        )
                    }
                }
            }
        }
        // hasButton comes from the result here, unlike mapBlockRow, which always passes true.
        return BlockRowModel(
            hasButton = blockRowResult.hasButton,
            blockRowIndex = blockRowResult.index!!,
            blocks = blocks
        )
    }

    // The result must carry a status and an index. The row index and info box flag are kept from
    // the old block, and missing euro models fall back to the old block's.
    private fun updateBlock(
        paragraphIndex: Int,
        blockResult: BlockResult,
        oldBlock: BlockModel,
        dialogPath: String,
        parentParagraph: ParagraphResult,
        currentDialogPath: String?,
        breadcrumbNaviItem: BreadcrumbNaviItemResult?
    ): BlockModel =
        BlockModel(
            cells = updateCells(
                paragraphIndex = paragraphIndex,
                blockIndex = blockResult.index!!,
                cellsResult = blockResult.cells,
                cellModels = oldBlock.cells,
                currentDialogPath = dialogPath,
                parentParagraph = parentParagraph
            ),
            updateState = blockResult.status!!,
            index = blockResult.index!!,
            blockRowIndex = oldBlock.blockRowIndex,
            subButtonModel = updateSubButtonModelForBlock(
                cells = blockResult.cells,
                oldSubButtonModel = oldBlock.subButtonModel
            ),
            contextPath = currentDialogPath ?: "",
            euroTableEditModel = mapEuroTableEditModelFromBlock(paragraphIndex, blockResult, breadcrumbNaviItem = breadcrumbNaviItem) ?: oldBlock.euroTableEditModel ,
            euroEditModel = mapEuroEditModelFromBlock(paragraphIndex, blockResult, parentParagraph, breadcrumbNaviItem = breadcrumbNaviItem) ?: oldBlock.euroEditModel,
            hasInfoBox = oldBlock.hasInfoBox,
            indentSymbol = blockResult.indentSymbol,
            indentLevel = blockResult.indentLevel,
            hasButton = blockResult.hasButton
        )

    private fun mapCells(
        paragraphIndex: Int,
        blockIndex: Int,
        cellsResult: List<CellResult>?,
        parentParagraph: ParagraphResult
    ): List<CellModel> {
        return mutableListOf<CellModel>().apply {
            // Each cell looks ahead to the first control of the next cell, which StaticText
            // mapping uses for tooltips.
            cellsResult?.forEachIndexed { cellIndex, cellResult ->
                val firstControlInNextCell =
                    cellsResult.findFirstControlInNextCell(cellIndex)
                // Cells without controls return null and are left out.
                mapCell(
                    paragraphIndex = paragraphIndex,
                    blockIndex = blockIndex,
                    cellResult = cellResult,
                    parentParagraph = parentParagraph,
                    firstControlInNextCell = firstControlInNextCell
                )?.let { add(it) }
            }
        }
    }

    private fun mapCell(
        paragraphIndex: Int,
        blockIndex: Int,
        cellResult: CellResult,
        parentParagraph: ParagraphResult,
        firstControlInNextCell: ControlResult?
    ): CellModel? =
        if (cellResult.controls?.isNotEmpty() == true) {
            // The cell index must be present, or the assertion throws.
            CellModel(
                controls = mapControls(
                    paragraphIndex = paragraphIndex,
                    blockIndex = blockIndex,
                    cellIndex = cellResult.index!!,
                    controlsResult = cellResult.controls!!,
                    parentParagraph = parentParagraph,
                    firstControlInNextCell = firstControlInNextCell
                ),
                updateState = cellResult.status,
                index = cellResult.index!!
            )
        } else null

    private fun updateCells(
        paragraphIndex: Int,
        blockIndex: Int,
        cellsResult: List<CellResult>?,
        cellModels: List<CellModel>?,
        currentDialogPath: String,
        parentParagraph: ParagraphResult
    ): List<CellModel> {
        // Starts from a copy of the old cells and then applies updates, inserts and deletes in
        // that order.
        val newCells = mutableListOf<CellModel>()
        cellModels?.let { newCells.addAll(it) }
        // Updated
        cellsResult?.forEach { cellResult ->
            if(cellResult.status != null && cellResult.status == UpdateStatus.UPDATED){
                // An updated cell replaces the old cell with the same index.
                newCells.forEachIndexed { ci, cell ->
                    if(cell.index == cellResult.index){
                        newCells[ci] = updateCell(
                            paragraphIndex = paragraphIndex,
                            blockIndex = blockIndex,
                            cellResult = cellResult,
                            oldCell = cell,
                            currentDialogPath = currentDialogPath,
                            parentParagraph = parentParagraph
                        )
                    }
                }
            }
        }

        // New
        cellsResult?.forEachIndexed { ci, cellResult ->
            if(cellResult.status != null && cellResult.status == UpdateStatus.NEW) {
                val firstControlInNextCell =
                    cellsResult.findFirstControlInNextCell(ci)
                mapCell(
                    paragraphIndex = paragraphIndex,
                    blockIndex = blockIndex,
                    cellResult = cellResult,
                    parentParagraph = parentParagraph,
                    firstControlInNextCell = firstControlInNextCell
                )?.let { newCells.add(it) }
                // Re-sorts by index after each insert, so new cells land in position.
                if (newCells.size > 1) newCells.sortBy { it.index }
            }
        }

        // Deleted
        cellsResult?.forEach { cellResult ->
            if(cellResult.status != null && cellResult.status == UpdateStatus.DELETED){
                // Removes every cell whose index equals a deleted one.
                newCells.iterator().run {
                    while(this.hasNext()){
                        if(this.next().index == cellResult.index){
                            this.remove()
                        }
                    }
                }
            }
        }
        return newCells
    }

    // The result must carry a status and an index; the fallback to the old index is reached only
    // when the index is null, where the assertion above has already thrown.
    private fun updateCell(
        paragraphIndex: Int,
        blockIndex: Int,
        cellResult: CellResult,
        oldCell: CellModel,
        currentDialogPath: String,
        parentParagraph: ParagraphResult
    ) =
        CellModel(
            controls = updateControls(
                paragraphIndex = paragraphIndex,
                blockIndex = blockIndex,
                cellIndex = cellResult.index!!,
                controlsResult = cellResult.controls,
                oldControls = oldCell.controls,
                dialogPath = currentDialogPath,
                parentParagraph = parentParagraph
            ),
            updateState = cellResult.status!!,
            index = cellResult.index ?: oldCell.index
        )

    // --- model helpers ---
    private fun mapControls(
        paragraphIndex: Int,
        blockIndex: Int,
        cellIndex: Int,
        controlsResult: List<ControlResult>,
        parentParagraph: ParagraphResult,
        firstControlInNextCell: ControlResult?
    ): MutableList<BaseControlModel> {
        val listOfControlModels = mutableListOf<BaseControlModel>()
        // Controls the mapper returns as null are left out.
        controlsResult.forEach { controlResult ->
            mapControl(
                paragraphIndex = paragraphIndex,
                blockIndex = blockIndex,
                cellIndex = cellIndex,
                controlResult = controlResult,
                firstControlInNextCell = firstControlInNextCell,
                parentParagraph = parentParagraph
            )?.let { listOfControlModels.add(it) }
        }
        return listOfControlModels
    }

    private fun updateControls(
        paragraphIndex: Int,
        blockIndex: Int,
        cellIndex: Int,
        controlsResult: List<ControlResult>?,
        oldControls: List<BaseControlModel>,
        dialogPath: String,
        parentParagraph: ParagraphResult
    ): MutableList<BaseControlModel> {
        // Starts from the old controls, matched later by control index.
        val listOfControlModels = mutableListOf<BaseControlModel>().apply {
            addAll(oldControls)
        }
        // Updated
        controlsResult?.forEach { controlResult ->
            if (controlResult.status != null && controlResult.status == UpdateStatus.UPDATED) {
                // When the updater returns null, the old control stays.
                listOfControlModels.forEachIndexed { i, baseControlModel ->
                    if (baseControlModel.indexModel.controlIndex == controlResult.index) {
                        updateControl(
                            paragraphIndex = paragraphIndex,
                            blockIndex = blockIndex,
                            cellIndex = cellIndex,
                            controlResult = controlResult,
                            oldControlModel = baseControlModel,
                            dialogPath = dialogPath,
                        )?.let { listOfControlModels[i] = it }
                    }
                }
            }
        }

        // New
        controlsResult?.forEachIndexed { controlIndex, controlResult ->
            if (controlResult.status != null && controlResult.status == UpdateStatus.NEW) {
                // Here the lookahead is the next control in the same cell, unlike mapCells, which
                // passes the first control of the next cell.
                mapControl(
                    paragraphIndex = paragraphIndex,
                    blockIndex = blockIndex,
                    cellIndex = cellIndex,
                    controlResult = controlResult,
                    firstControlInNextCell = controlsResult.getOrNull(controlIndex + 1),
                    parentParagraph = parentParagraph
                )?.let { listOfControlModels.add(it) }
                // Re-sorts by control index after each insert.
                if (listOfControlModels.size > 1) listOfControlModels.sortBy { it.indexModel.controlIndex }
            }
        }

        // Deleted
        controlsResult?.forEach { controlResult ->
            if (controlResult.status != null && controlResult.status == UpdateStatus.DELETED) {
                // Removes every control whose control index equals a deleted one.
                listOfControlModels.iterator().run {
                    while (this.hasNext()) {
                        if (this.next().indexModel.controlIndex == controlResult.index) {
                            this.remove()
                        }
                    }
                }
            }
        }
        return listOfControlModels
    }

    private fun updateControl(
        paragraphIndex: Int,
        blockIndex: Int,
        cellIndex: Int,
        controlResult: ControlResult,
        oldControlModel: BaseControlModel,
        dialogPath: String
    ): BaseControlModel? {
        // Table row, column and name stay null for controls outside tables.
        val indexModel = IndexModel(
            paragraphIndex = paragraphIndex,
            blockIndex = blockIndex,
            cellIndex = cellIndex,
            controlIndex = controlResult.index!!,
            null,
            null,
            null
        )

        // Keeps the old control's state wherever the updater chooses to.
        return controlUpdater.updateControl(
            controlResult = controlResult,
            oldControlModel = oldControlModel,
            dialogPath = dialogPath,
            indexModel = indexModel
        )
    }

    private fun mapControl(
        paragraphIndex: Int,
        blockIndex: Int,
        cellIndex: Int,
        controlResult: ControlResult,
        firstControlInNextCell: ControlResult?,
        parentParagraph: ParagraphResult
    ): BaseControlModel? {
        // Create the indexModel
        val indexModel = IndexModel(
            paragraphIndex = paragraphIndex,
            blockIndex = blockIndex,
            cellIndex = cellIndex,
            controlIndex = controlResult.index!!,
            null,
            null,
            null
        )

        // StaticText mutates its own result before mapping. A following check box or radio control
        // lends its tooltip, and any other follower clears the tooltip.
        if (controlResult.type == ControlTypeResult.StaticText) {
            when (firstControlInNextCell?.type) {
                ControlTypeResult.CheckBox,
                ControlTypeResult.RadioGroup,
                ControlTypeResult.RadioButton -> {
                    // Copy the tooltip and modify StaticText appearance
                    controlResult.appearance?.tooltip =
                        firstControlInNextCell.appearance?.tooltip
                    // This branch and the two calls below make the same mapping call; only the
                    // tooltip differs.
                    return controlMapper.mapControl(
                        controlResult = controlResult,
                        dialogPath = currentDialogPath,
                        indexModel = indexModel,
                        parentParagraph = parentParagraph
                    )
                }
                else -> {
                    controlResult.appearance?.tooltip = null
                }
            }

            return controlMapper.mapControl(
                controlResult = controlResult,
                dialogPath = currentDialogPath,
                indexModel = indexModel,
                parentParagraph = parentParagraph
            )

        } else return controlMapper.mapControl(
            controlResult = controlResult,
            dialogPath = currentDialogPath,
            indexModel = indexModel,
            parentParagraph = parentParagraph
        )
    }

    // --- model helpers ---
    // --- breadcrumbs ---

    private fun mapBreadCrumbs(breadCrumbsResult: List<BreadcrumbNaviItemResult>?): Pair<ArrayList<BreadcrumbNaviItemModel>, ArrayList<BreadcrumbNaviItemModel>> {
        // The first list holds every breadcrumb, the second all but the last. For example, A, B, C
        // gives [A, B, C] and [A, B].
        val breadcrumbNavi = ArrayList<BreadcrumbNaviItemModel>()
        val breadcrumbModal = ArrayList<BreadcrumbNaviItemModel>()

        breadCrumbsResult?.forEachIndexed { bcIndex, bcResult ->
            val breadcrumb = BreadcrumbNaviItemModel(
                breadcrumbItemName = bcResult.breadcrumbItemName,
                breadcrumbItemDialogPath = bcResult.breadcrumbItemDialogPath
            )
            if (bcIndex != breadCrumbsResult.size - 1) {
                breadcrumbNavi.add(breadcrumb)
                breadcrumbModal.add(breadcrumb)
            } else {
                breadcrumbNavi.add(breadcrumb)
            }
        }

        return Pair(
            first = breadcrumbNavi,
            second = breadcrumbModal
        )

    }

    // --- breadcrumbs ---
    // --- check dialog model helper ---

    private fun mapCheckDialog(
        checkDialogResult: CheckDialogResult_V_1_0,
        shouldCreateBreadcrumbs: Boolean,
        dialogNavigationDirection: DialogNavigationDirection? = null,
        comingFromBackPressed: Boolean,
        pendingNavItemRemoval: Boolean? = null,
        comingFrom: ComingFrom
    ): CheckDialogModel {
        // The result's action must not be null, or the assertion throws. The current path is
        // copied at this moment, so later loads do not change it.
        return CheckDialogModel(
            action = checkDialogResult.action!!,
            navigateBackToDialogOverview = shouldCreateBreadcrumbs,
            targetDialogPath = checkDialogResult.targetDialogPath,
            currentDialogPath = currentDialogPath,
            errorDialogPath = checkDialogResult.errorDialogPath,
            dialogNavigationDirection = dialogNavigationDirection,
            comingFromBackPressed = comingFromBackPressed,
            allowedToClickTitleText = checkDialogResult.allowedToClickError?.title,
            allowedToClickButton1Text = checkDialogResult.allowedToClickError?.buttonText1,
            allowedToClickButton2Text = checkDialogResult.allowedToClickError?.buttonText2,
            allowedToClickErrorText = checkDialogResult.allowedToClickError?.message?.text,
            allowedToClickErrorType = checkDialogResult.allowedToClickError?.message?.type,
            allowedToClickErrorButtonId = checkDialogResult.allowedToClickError?.btnId,
            textInfo = mapTextInfoResult(checkDialogResult.textInfo),
            removeFromNavigation = pendingNavItemRemoval,
            targetDialogContext = checkDialogResult.targetDialogContext,
            errorDialogContext = checkDialogResult.errorDialogContext,
            comingFrom = comingFrom
        )
    }

    private fun mapTextInfoResult(textInfo: TextInfoResult?): TextInfoModel? {
        // A missing text info stays null. Its missing fields become empty strings.
        if(textInfo == null) return null

        return TextInfoModel(textInfo.title?:"",
                textInfo.description?:"",
                textInfo.question?:"",
                textInfo.buttonText1?:"",
                textInfo.buttonText2?:"",
                textInfo.inputLabel?:"")

    }

    private fun shouldRedrawDialog(paragraphs: List<ParagraphResult>?): Boolean {
        // Only NEW or DELETED at any level needs a redraw; results with only UPDATED entries
        // return false.
        if(paragraphs == null ) return false

        for(p in paragraphs){
            // The returns inside the nested forEach lambdas leave the whole function at the first
            // structural change.
            if(p.status == UpdateStatus.NEW || p.status == UpdateStatus.DELETED ){
                return true
            }

            p.blockRows?.forEach {
                if(it.status == UpdateStatus.NEW || it.status == UpdateStatus.DELETED ){
                    return true
                }

                it.blocks?.forEach {
                    if(it.status == UpdateStatus.NEW || it.status == UpdateStatus.DELETED ){
                        return true
                    }

                    it.cells?.forEach {
                        if (it.status == UpdateStatus.NEW || it.status == UpdateStatus.DELETED) {
                            return true
                        }

                        it.controls?.forEach {
                            if (it.status == UpdateStatus.NEW || it.status == UpdateStatus.DELETED) {
                                return true
                            }
                        }
                    }
                }
            }
        }
        return false
    }

    private fun getSubButtonModelForBlock(block: BlockResult): SubButtonModel? {
        // Uses the first sub button control in the block.
        val control = block.getAllControlsFromBlock().firstOrNull { it.isSubButtonControl() }

        control?.let{ control ->
            val targetDialogPath = control.targetDialogPath ?: control.pseudoDialogPath
            val appearance = control.appearance
            // The target falls back to the pseudo dialog path.
            return SubButtonModel(
                    control.name,
                    control.dlgName,
                    targetDialogPath,
                    control.editingState,
                    control.showBeforeEditMessage,
                    appearance?.avoidNavigation,
                    appearance?.tooltip,
                    appearance?.stateInfo,
                    (control.type)
            )
        }
        return null
    }

    // Returns a model for the first sub button control, with a missing name, dialog name, target
    // or editing state taken from the old model. The display fields come from the new control
    // only. Without a sub button control the old model is returned unchanged.
    private fun updateSubButtonModelForBlock(cells: List<CellResult>?, oldSubButtonModel: SubButtonModel?): SubButtonModel? {

        cells?.forEach { cell ->
            cell.controls?.forEach { control ->
                if(control.isSubButtonControl()){
                    val targetDialogPath = control.targetDialogPath ?: control.pseudoDialogPath
                    val newTargetDialogPath = if(targetDialogPath != null){
                        control.targetDialogPath ?: control.pseudoDialogPath
                    }else{
                        oldSubButtonModel?.targetDialogPath
                    }

                    return SubButtonModel(
                            control.name ?: oldSubButtonModel?.name,
                            control.dlgName ?: oldSubButtonModel?.dlgName,
                            newTargetDialogPath,
                            control.editingState ?: oldSubButtonModel?.editingState,
                            control.showBeforeEditMessage,
                            control.appearance?.avoidNavigation,
                            control.appearance?.tooltip,
                            control.appearance?.stateInfo,
                            control.type)
                }
            }
        }
        return oldSubButtonModel

    }

    private fun getTableViewAndParentParagraph(tableView: String, dialog: DialogInputModel?): Pair<BaseControlModel, ParagraphModel>? {

        // Finds the first control with that name, in paragraph order, in either block kind. It
        // returns null for a null dialog or no match.
        dialog?.paragraphs?.forEach { paragraph ->
            paragraph.baseBlocks.forEach { baseBlock ->
                if(baseBlock is BlockModel){
                    baseBlock.cells.forEach { cell ->
                        cell.controls.forEach { control ->
                            if(control.name == tableView){
                                return Pair(control, paragraph)
                            }
                        }
                    }
                }else if(baseBlock is BlockRowModel){
                    baseBlock.blocks?.forEach { block ->
                        block.cells.forEach { cell ->
                            cell.controls.forEach { control ->
                                if(control.name == tableView){
                                    return Pair(control, paragraph)
                                }
                            }
                        }
                    }
                }
            }
        }

        return null
    }

    private fun createTableRowForEuroTableEdit(rowIndex: Int, currentRowCount: Int? = null): ParagraphModel? {

        // Reads the rows from the posted overview's euro table control. There is no result without
        // an overview or when the value holds no rows.
        euroTableOverViewLiveData.value?.let { euroTableOverViewInputModel ->
            val euroTableControl = euroTableOverViewInputModel.euroTableControl

            (euroTableControl?.value as? List<*>)?.filterIsInstance<EuroTableEditRowModel>()?.let {
                val listOfRows = it

                val controlsOfSpecificRow = mutableListOf<BaseControlModel>()

                listOfRows.forEach { row ->
                    if (row.rowIndex == rowIndex) {

                        // A new row is renumbered in place, together with its column controls, so
                        // the row in the overview model keeps the new index.
                        if(rowIndex == -1 && currentRowCount != null){
                            //set new row index
                            row.rowIndex = currentRowCount
                            row.cols?.forEach {
                                it.control?.indexModel?.tableRowIndex = currentRowCount
                            }
                        }

                        // Only columns that have a control contribute.
                        row.cols?.forEach { col ->
                            col.control?.let {
                                controlsOfSpecificRow.add(it)
                            }

                        }
                    }
                }

                // Each control gets its own cell and block, all with index 0.
                val cells = mutableListOf<CellModel>()
                controlsOfSpecificRow.forEach { control ->
                    cells.add(CellModel(arrayListOf(control),
                            null, 0))
                }
                val blocks = mutableListOf<BlockModel>()
                cells.forEach { cell ->
                    blocks.add(BlockModel(arrayListOf(cell),
                            null, 0, 0, null, "",
                            null,null,
                            null, null, 0, null))
                }

                // When no row matched, this paragraph has no blocks.
                val paragraph = ParagraphModel(0, blocks, euroTableControl?.label?.value?:"",
                        null, blocks.getState(euroTableOverViewInputModel.editingState))
                paragraph.baseBlocks = blocks
                paragraph.index = 0

                return paragraph

            }
        }
        return null
    }

    private fun createTableRowForTableView(tableView: String, rowIndex: Int, currentRowCount: Int? = null): ParagraphModel? {

        // Looks the table up in the posted dialog, not in dialogInputModel.
        getTableViewAndParentParagraph(tableView, dialogLiveData.value)?.let{ tableViewAndParent ->
            val tableControl = tableViewAndParent.first

            (tableControl.value as? List<*>)?.filterIsInstance<TableViewRowModel>()?.let {
                val listOfRows = it

                val controlsOfSpecificRow = mutableListOf<BaseControlModel>()

                listOfRows.forEach { row ->
                    if (row.rowIndex == rowIndex) {

                        // A new row is renumbered in place, just as for euro tables.
                        if(rowIndex == -1 && currentRowCount != null){
                            //set new row index
                            row.rowIndex = currentRowCount
                            row.colControls?.forEach {
                                it.indexModel?.tableRowIndex = currentRowCount
                            }
                        }
                        controlsOfSpecificRow.addAll(row.colControls)
                    }
                }

                val cells = mutableListOf<CellModel>()
                controlsOfSpecificRow.forEach { control ->
                    cells.add(CellModel(arrayListOf(control),
                            null, 0))
                }
                // The blocks carry the current model's context path, or an empty string when there
                // is no model.
                val blocks = mutableListOf<BlockModel>()
                cells.forEach { cell ->
                    blocks.add(BlockModel(arrayListOf(cell),
                            null, 0, 0, null, dialogInputModel?.contextPath?:"",
                            null,null,
                            null, null, 0, null))
                }

                // A new paragraph is built for the row, so the paragraph in the dialog model keeps
                // its own blocks and index.
                val paragraph = ParagraphModel(0, blocks, tableViewAndParent.second.title,
                        null, blocks.getState(null))

                return paragraph

            }
        }
        return null
    }

    // Mutates the posted row input model in place and returns that same object. The result is null
    // when no row input model has been posted.
    internal fun updateEuroTableEditRow(rowIndex: Int, updateValueResult: DialogResult_V_1_0, focusControl: Boolean): EuroTableEditRowInputModel? {
        val model = euroTableRowInputLiveData.value
        model?.addNewRow = false
        model?.focusControl = focusControl

        // Reads the updated rows from the first euro table found in the result.
        val newControls = getEuroTableModelFromDialogResult(updateValueResult)

        (newControls?.value as? List<*>)?.filterIsInstance<EuroTableEditRowModel>()?.let {listOfRows ->

            listOfRows.forEach { row ->
                if (row.rowIndex == rowIndex && model != null) {

                    // Only the first paragraph is updated. Values are copied by control name from
                    // the matching column.
                    model.paragraphs?.let{
                        val baseBlocks = it.first().baseBlocks
                        baseBlocks.forEach { block ->
                            block.forEachCell { cell ->
                                // take over the updated values of the row's columns
                                cell.controls.forEach { control ->
                                    row.cols?.firstOrNull { it.control?.name == control.name }?.control?.let { updatedControl ->
                                        control.value = updatedControl.value
                                    }
                                }
                            }
                        }
                    }

                }
            }

        }
        return model
    }

    internal fun updateTableViewRow(tableViewName: String, rowIndex: Int, dialogInputModel: DialogInputModel?, focusControl: Boolean): TableViewInputModel? {
        // Flags the model as updated and focused with scroll restore, then copies values in place.
        tableViewLiveData.value?.let { model ->

            model.addNewRow = false
            model.focusControl = focusControl
            model.restoreScrollState = true


            model.isUpdated = true

            model.paragraphs.forEach {
                val baseBlocks = it.baseBlocks
                // The source row is looked up again for every cell, in the given model's table.
                baseBlocks.forEach { block ->
                    block.forEachCell { cell ->
                        // take over the values of the matching row from the updated dialog
                        val tableControl = getTableViewAndParentParagraph(tableViewName, dialogInputModel)?.first
                        (tableControl?.value as? List<*>)?.filterIsInstance<TableViewRowModel>()
                                ?.firstOrNull { row -> row.rowIndex == rowIndex }
                                ?.colControls?.forEach { updatedControl ->
                                    cell.controls.forEach { control ->
                                        if (control.name == updatedControl.name) {
                                            // Values are matched by control name within the row.
                                            control.value = updatedControl.value
                                        }
                                    }
                                }
                    }
                }
            }
        }
        // Returns the current value, which is null when no table view row model has been posted.
        return tableViewLiveData.value
    }

    /**
     * Copies the state of the table view cell with the given index into the control to update
     */
    internal fun updateTableViewControl(
        control: BaseControlModel,
        controlToUpdate: BaseControlModel,
        tableViewName: String,
        indexModel: IndexModel,
    ) {
        // Applies only to the table view control with that name.
        if (ControlTypeResult.TableView == control.type && tableViewName == control.name) {
            val rows = (control.value as? List<*>)?.filterIsInstance<TableViewRowModel>()
            if (!rows.isNullOrEmpty()) {
                rows.forEach {
                    it.colControls.forEach { cm ->
                        if (cm.indexModel == indexModel) {
                            // Copies value, plausis, due state, update state and enabled flag from
                            // the column control whose index model equals the given one.
                            controlToUpdate.value = cm.value
                            controlToUpdate.plausis = cm.plausis
                            controlToUpdate.dueState = cm.dueState
                            controlToUpdate.updateState = cm.updateState
                            controlToUpdate.isEnabled = cm.isEnabled
                        }
                    }
                }
            }
        }
    }

    /**
     * get indexModel for a row in a table view
     */
    private fun getIndexModelForTableViewRow(rowIndex: Int, tableViewName: String) =
        IndexModel(
            cellIndex = -1,
            blockIndex = -1,
            paragraphIndex = -1,
            controlIndex = -1,
            tableRowIndex = rowIndex,
            tableColIndex = -1,
            tableName = tableViewName,
        )

    /**
     * get indexModel for a row in a euro table
     */
    private fun getIndexModelForEuroTableRow(rowIndex: Int, euroTableName: String) =
        IndexModel(
            cellIndex = -1,
            blockIndex = -1,
            paragraphIndex = -1,
            controlIndex = -1,
            tableRowIndex = rowIndex,
            tableColIndex = -1,
            tableName = euroTableName,
        )

    /**
     * create a view model for a euro table with a custom ParagraphModel
     */
    private fun createEuroTableOverViewModel(
        euroTableEditModel: EuroTableEditModel,
        restoreScrollState: Boolean,
        editingState: EditingState?,
    ): EuroTableEditInputOverViewModel {
        // Wraps the euro table control in a single cell and block, with index 0.
        val selectorCellModel = CellModel(arrayListOf(euroTableEditModel), null, 0)
        val selectorBlockModel = BlockModel(
            arrayListOf(selectorCellModel), null, 0, 0, null, "", null, null, null, null, 0, null
        )
        val blockModels = arrayListOf(selectorBlockModel)
        val tableParagraphModel = ParagraphModel(
            0,
            blockModels,
            euroTableEditModel.label?.value ?: "",
            null,
            null
        )
        // The view's paragraphs are the selection controls followed by the table paragraph.
        val controls = arrayListOf(euroTableEditModel.selectionControls, tableParagraphModel)
        // Reuses the saved offset of the current path, or 0.
        val scrollPosition = dialogScrollPositionMap[currentDialogPath] ?: 0
        return EuroTableEditInputOverViewModel(
            name = euroTableEditModel.label?.value ?: "",
            paragraphs = controls,
            indexModel = euroTableEditModel.indexModel,
            isStaticTable = euroTableEditModel.isStaticTable,
            dialogPath = euroTableEditModel.dialogPath,
            restoreScrollState = restoreScrollState,
            removableFromNavigation = false,
            editingState = editingState,
            allControls = controls.getAllControls(),
            scrollPosition = scrollPosition
        )
    }

    private fun openEuroTableEditOverView(
        euroTableEditModel: EuroTableEditModel,
        restoreScrollState: Boolean,
        editingState: EditingState?,
    ) {
        // The mode is posted before the model, as with the other screens.
        operationModeLiveData.postValue(DialogOperationMode.EURO_TABLE_OVERVIEW)
        val euroTableOverViewModel =
            createEuroTableOverViewModel(
                euroTableEditModel,
                restoreScrollState,
                editingState
            )
        euroTableOverViewLiveData.postValue(euroTableOverViewModel)
    }

    override fun onCheckBoxIgnorePlausiClicked(
        plausi: PlausiModel,
        isChecked: Boolean,
    ) {
        launchSafeWithLoading({
            // The regex drops everything from the first colon onward. For example, "Ctrl:2" and
            // "Ctrl::3" both become "Ctrl".
            val nameWithoutIndex = plausi.controlName.replace(Regex("::?.*"), "")
            // The type name is lowercased with the German locale.
            val ignorePlausiRequestBody = IgnorePlausisRequestBody(
                isChecked, listOf(
                    IgnorePlausi(
                        name = plausi.name,
                        contextPath = plausi.ignoreDb,
                        type = plausi.type.name.lowercase(Locale.GERMAN),
                        controlName = nameWithoutIndex
                    )
                )
            )
            val result = inputRepository.setIgnorePlausi(
                getServerYear(), ignorePlausiRequestBody
            )
            // Posts the event only when the server confirms.
            postToIgnorePlausiLiveData(result)
        }, showProgressBar = false)

    }

    override fun onCheckBoxIgnoreDUEClicked(isChecked: Boolean) {
        // Stored for handleCheckDialogResult, which then skips the unchecked-dialogs popup.
        checkDialogRepository.storeIgnoreDUEPopup(isChecked)
    }

    override fun goToAdditionalTopics() {
        launchSafeWithLoading({
            // Loads the income service group's nodes and opens additional topics with them.
            val result = inputRepository.getServiceNaviNodes(
                getServerYear(), ServiceDialogGroup.EINNAHME
            )
            val array = navigationByPathMapper.mapNavigationByPathModelList(result).toTypedArray()
            val directions =
                DialogInputFragmentDirections.actionDialogInputFragmentToAdditionalTopicsFragment(
                    array, ServiceDialogGroup.EINNAHME
                )
            navigationSafeArgsLiveData.postValue(directions)
        }, showProgressBar = true)
    }

    override fun onVastTipExpanded(expanded: Boolean) {
        // Persisted, so a new view model starts with the same state. Only models built afterwards
        // carry it.
        commonSharedPreferences.storeBoolean(VAST_TIP_EXPANDED_PREFS_KEY, expanded)
        this.vastTipExpanded = expanded
    }

    private fun getVastTipExpandedStateFromPrefs(): Boolean {
        // Defaults to true when nothing has been stored yet.
        return commonSharedPreferences.getBoolean(VAST_TIP_EXPANDED_PREFS_KEY, true)
    }

    override fun getHelpHttpLink(url: String): String? {
        // Returns null when no help base URL is known. Otherwise the base URL is followed by the
        // last path segment of the given URL.
        return webServerRepository.getHelpUrl(getServerYear())?.let {
            val uri = Uri.parse(url)
            it + uri.lastPathSegment
        }
    }

    private fun postToIgnorePlausiLiveData(result: ResultResponse_V_1_0) {
        // A failed result posts nothing, so the view gets no event.
        if (result.result) {
            ignorePlausiLiveData.postValue(Unit)
        }
    }
}
