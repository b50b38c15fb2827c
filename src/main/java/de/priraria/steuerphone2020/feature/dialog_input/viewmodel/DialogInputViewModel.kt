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
         * 15 * 60 * 1000 = 900,000 milliseconds.
         */
        private const val FIFTEEN_MINUTES = 15 * 60 * 1000L

        private const val VAST_TIP_EXPANDED_PREFS_KEY = "VAST_TIP_EXPANDED_PREFS_KEY"
        const val AA_PATH = "AA"
        /**
         * The escaped backslashes give the path AA[M]\STS0000\STS0003 at runtime.
         */
        private const val INCOME_TYPE_DIALOG_PATH = "AA[M]\\STS0000\\STS0003"
        private const val DUMMY_INDEX = -1
        private const val NEW_ENTRY = "Neuer Eintrag"
    }

    private var sessionKeepAliveTimer: Timer? = null
    private var dialogInputModel: DialogInputModel? = null
    private var globalSearchListener: (() -> Unit)? = null
    override var initialDialogPath: String? = null

    internal val operationModeLiveData = MutableLiveData<DialogOperationMode>()
    internal val dialogLiveData = MutableLiveData<DialogInputModel>()
    internal val tableViewLiveData = MutableLiveData<TableViewInputModel>()
    private val breadCrumbsLiveData = MutableLiveData<BreadcrumbModel>()
    private val euroTableOverViewLiveData = MutableLiveData<EuroTableEditInputOverViewModel>()
    internal val euroTableRowInputLiveData = MutableLiveData<EuroTableEditRowInputModel>()
    internal val navigationEventRequestedLiveData =
        MutableLiveData<DialogNavigationEventRequestedModel>()
    internal val postEditLiveData = MutableLiveData<PostEditModel>()
    private val checkDialogLiveData = MutableLiveData<CheckDialogModel>()
    private val euroTableInputChangeActionLiveData =
        MutableLiveData<EuroTableInputChangeActionModel>()
    private val ignorePlausiLiveData = MutableLiveData<Unit>()
    private val errorPopupLiveData = MutableLiveData<String>()
    private val steuerAbrufLiveData = MutableLiveData<Unit>()
    private val belegAbrufLiveData = MutableLiveData<Unit>()
    internal val activationPopupLiveData = MutableLiveData<Pair<AstStateModel, (String) -> Unit>>()

    // Keyed by dialog path. The value is a scroll offset written by onScrollPositionChanged and
    // reset to 0 when leaving a dialog through the check dialog.
    private val dialogScrollPositionMap = HashMap<String, Int>()

    private var currentBreadCrumbs = arrayListOf<BreadcrumbNaviItemModel>()

    private var lastDialogPath: String? = null

    override var isForcedNavigationToOverview = false

    private var returningFromSubDialogPath = false

    private var vastTipExpanded = false

    override fun getDialogOperationModeLiveData() = operationModeLiveData

    override fun getDialogLiveData() = dialogLiveData

    override fun getPostEditLiveData() = postEditLiveData

    override fun getCheckDialogLiveData() = checkDialogLiveData

    override fun getNavigationEventRequestedLiveData() =
        navigationEventRequestedLiveData

    override fun getTableViewLiveData() = tableViewLiveData

    override fun getEuroTableEditLiveData() = euroTableOverViewLiveData

    override fun getIgnorePlausiLiveData() = ignorePlausiLiveData

    override fun getBreadCrumbsLiveData() = breadCrumbsLiveData

    override fun getErrorPopupLiveData() = errorPopupLiveData

    override fun getSteuerAbrufLiveData() = steuerAbrufLiveData

    override fun getBelegAbrufLiveData() = belegAbrufLiveData

    override fun getActivationPopupLiveData() = activationPopupLiveData

    // initialDialogPath keeps the first path before any navigation changes currentDialogPath.
    init {
        initialDialogPath = currentDialogPath
        vastTipExpanded = getVastTipExpandedStateFromPrefs()

        // An empty path skips the initial load, so no dialog is posted until one is requested.
        if (currentDialogPath.isNotEmpty()) {
            // On the first load there is no saved scroll position to restore.
            loadDialog(currentDialogPath, restoreScrollState = false)
        }
    }

    override fun goToDialogAfterCheckDialogOnUserInput(
        checkDialogModel: CheckDialogModel,
        goToError: Boolean
    ) {
        val wasErrorOccurred = goToError
        // The error path is chosen only when goToError is set. The !! below throws if the chosen
        // path is null.
        val targetDialogPath = if (wasErrorOccurred) {
            checkDialogModel.errorDialogPath
        } else {
            checkDialogModel.targetDialogPath
        }

        // The dialog being left has its stored scroll position reset to 0, so a later visit with
        // scroll restoring starts at the top.
        dialogScrollPositionMap[currentDialogPath] = 0

        // Refocusing and redrawing happen only on the error path. A normal forward move shows the
        // target fresh, with no scroll restore.
        loadDialog(
            targetDialogPath!!,
            refocusControl = wasErrorOccurred,
            redrawDialog = wasErrorOccurred,
            restoreScrollState = false
        )
    }

    override fun onScrollPositionChanged(scrollPosition: Int) {
        // Positions are kept per dialog path, so each dialog restores its own offset.
        dialogScrollPositionMap[currentDialogPath] = scrollPosition
    }

    override fun reloadDialog(
        restoreState: Boolean,
        comingFromTableViewInput: Boolean
    ) {
        // A single flag controls refocus, redraw and scroll restore together.
        loadDialog(
            currentDialogPath,
            refocusControl = restoreState,
            redrawDialog = restoreState,
            restoreScrollState = restoreState,
            comingFromTableViewInput = comingFromTableViewInput
        )
    }

    override fun navigateUpFromEuroTableOverview() {
        // Passing null as the target together with goBack = true leaves the target choice to
        // checkDialog.
        checkDialog(null, goBack = true, scrollToLastPos = true, comingFrom = ComingFrom.NONE)
    }

    override fun navigateUpFromEuroTableRowInput() {
        // If no overview model is held, this does nothing.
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

        checkDialog(URLDecoder.decode(path, "UTF-8"), scrollToLastPos = true, comingFrom = ComingFrom.NONE)
    }

    override fun openTableViewRow(tableView: String, rowIndex: Int, isStaticTable: Boolean) {
        // If no row model can be built, nothing is posted and the operation mode stays unchanged.
        createTableRowForTableView(tableView, rowIndex)?.let {
            operationModeLiveData.postValue(DialogOperationMode.TABLE)

            val paragraphModels = arrayListOf(it)
            val title = it.title
            val indexModel = getIndexModelForTableViewRow(rowIndex, tableView)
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
        // DUMMY_INDEX stands in for a row index because the row does not exist yet. The index
        // model uses currentRowCount instead, so with 3 rows the new row gets index 3.
        createTableRowForTableView(tableView, DUMMY_INDEX, currentRowCount)?.let {
            operationModeLiveData.postValue(DialogOperationMode.TABLE)

            val paragraphModels = arrayListOf(it)
            val title = it.title
            // The original title is read into title above before this overwrite. The table model
            // is built from that saved title, while the row itself is relabelled as a new entry.
            // Swapping these two lines would lose the original title.
            it.title = NEW_ENTRY
            val indexModel = getIndexModelForTableViewRow(currentRowCount, tableView)

            // This differs from openTableViewRow only in the third flag (true here) and in
            // indexing by the row count.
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

}
