package de.priraria.steuerphone2020.feature.dialog_input.viewmodel

import android.app.Application
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import de.priraria.steuerphone2020.feature.dialog_input.IDialogInputRepository
import de.priraria.steuerphone2020.feature.dialog_input.IDialogInputViewModel
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlTypeResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_update.IgnorePlausi
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_update.IgnorePlausisRequestBody
import de.priraria.steuerphone2020.feature.dialog_input.view.DialogInputFragmentDirections
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseControlModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BlockModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.CellModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.EuroTableEditInputOverViewModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.EuroTableEditModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.IndexModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ParagraphModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.PlausiModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.TableViewRowModel
import de.priraria.steuerphone2020.feature.dialog_overview.model.EditingState
import de.priraria.steuerphone2020.feature.dialog_overview.model.ServiceDialogGroup
import de.priraria.steuerphone2020.feature.dialog_overview.viewmodel.NavigationByPathMapper
import de.priraria.steuerphone2020.feature.refund.viewmodel.RefundViewModel
import de.priraria.steuerphone2020.feature.webview.IWebViewRepository
import de.priraria.steuerphone2020.global.extensions.getAllControls
import de.priraria.steuerphone2020.global.model.ICheckDialogRepository
import de.priraria.steuerphone2020.global.network.model.ResultResponse_V_1_0
import de.priraria.steuerphone2020.global.util.ICommonSharedPreferences
import java.util.Locale

/**
 * ViewModel for dialog input. It handles euro table overviews, ignoring plausibility checks,
 * navigating to additional topics, the tip's expanded state and help links.
 */
class DialogInputViewModel(
    application: Application,
    private val checkDialogRepository: ICheckDialogRepository,
    private val inputRepository: IDialogInputRepository,
    private val webServerRepository: IWebViewRepository,
    private val navigationByPathMapper: NavigationByPathMapper,
    private val commonSharedPreferences: ICommonSharedPreferences,
) : RefundViewModel(application),
    IDialogInputViewModel {

    val operationModeLiveData: MutableLiveData<DialogOperationMode> = MutableLiveData()

    val euroTableOverViewLiveData = MutableLiveData<EuroTableEditInputOverViewModel>()

    val ignorePlausiLiveData: MutableLiveData<Unit> = MutableLiveData()

    private val dialogScrollPositionMap = HashMap<String, Int>()

    //default is true, if not found in SharedPrefs
    private var vastTipExpanded = true


    /**
     * Copies the state of the table view cell with the given index into the control to update
     */
    private fun updateTableViewControl(
        control: BaseControlModel,
        controlToUpdate: BaseControlModel,
        tableViewName: String,
        indexModel: IndexModel,
    ) {
        // Only the table view with the given name is searched. Every cell whose index matches is
        // copied in, so if several match, the last one wins. With no match, controlToUpdate is
        // left unchanged.
        if (ControlTypeResult.TableView == control.type && tableViewName == control.name) {
            // A value that is not a list, or holds no row models, yields no rows and nothing is
            // copied.
            val rows = (control.value as? List<*>)?.filterIsInstance<TableViewRowModel>()
            if (!rows.isNullOrEmpty()) {
                rows.forEach {
                    it.colControls.forEach { cm ->
                        if (cm.indexModel == indexModel) {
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
            chapterIndex = -1,
            baseBlockIndex = -1,
            blockContainerIndex = -1,
            controlIndex = -1,
            rowIndex = rowIndex,
            colIndex = -1,
            controlNameExtra = tableViewName,
        )

    /**
     * get indexModel for a row in a euro table
     */
    private fun getIndexModelForEuroTableRow(rowIndex: Int, euroTableName: String) =
        IndexModel(
            chapterIndex = -1,
            baseBlockIndex = -1,
            blockContainerIndex = -1,
            controlIndex = -1,
            rowIndex = rowIndex,
            colIndex = -1,
            controlNameExtra = euroTableName,
        )

    /**
     * create a view model for a euro table with a custom ParagraphModel
     */
    private fun createEuroTableOverViewModel(
        euroTableEditModel: EuroTableEditModel,
        restoreScrollState: Boolean,
        editingState: EditingState,
    ): EuroTableEditInputOverViewModel {
        // The single euro table is wrapped in one cell, one block and one paragraph. The paragraph
        // is titled with the table label, or an empty string when there is none.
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
        // The selection controls come before the table paragraph. getAllControls is applied to
        // both together.
        val controls = arrayListOf(euroTableEditModel.selectionControls, tableParagraphModel)
        // The scroll position is looked up by the current dialog path and falls back to 0 when
        // none is stored.
        val scrollPosition = dialogScrollPositionMap[currentDialogPath] ?: 0
        return EuroTableEditInputOverViewModel(
            label = euroTableEditModel.label?.value ?: "",
            tableControls = controls,
            tableIndexModel = euroTableEditModel.indexModel,
            isStaticTable = euroTableEditModel.isStaticTable,
            dialogPath = euroTableEditModel.dialogPath,
            restoreRowsAndColumnsPosition = restoreScrollState,
            showTableNumFormat = false,
            editingState = editingState,
            allControlModelsFromTable = controls.getAllControls(),
            dialogScrollPosition = scrollPosition
        )
    }


    private fun openEuroTableEditOverView(
        euroTableEditModel: EuroTableEditModel,
        restoreScrollState: Boolean,
        editingState: EditingState,
    ) {
        // The mode is posted before the model that the overview displays.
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
        launchSafeWithLoading(showFullScreenLoading = false) {
            // Drops everything from the first colon on, so "Name:3" and "Name::x" both become
            // "Name". A name without a colon is sent unchanged.
            val nameWithoutIndex = plausi.controlName.replace(Regex("::?.*"), "")
            // The type name is lowercased with a fixed locale so the value sent does not depend on
            // the device locale.
            val ignorePlausiRequestBody = IgnorePlausisRequestBody(
                isChecked, listOf(
                    IgnorePlausi(
                        name = plausi.name,
                        ignoreDB = plausi.ignoreDb,
                        type = plausi.type.name.lowercase(Locale.GERMAN),
                        controlName = nameWithoutIndex
                    )
                )
            )
            val result = inputRepository.setIgnorePlausi(
                serverYear, ignorePlausiRequestBody
            )
            // Only a successful result triggers the refresh signal. A failed result posts nothing.
            postToIgnorePlausiLiveData(result)
        }

    }

    override fun onCheckBoxIgnoreDUEClicked(isChecked: Boolean) {
        checkDialogRepository.storeIgnoreDUEPopup(isChecked)
    }

    override fun goToAdditionalTopics() {
        // A full-screen loader is shown because navigation has to wait for the node fetch.
        launchSafeWithLoading(showFullScreenLoading = true) {
            val result = inputRepository.getServiceNaviNodes(
                serverYear, ServiceDialogGroup.EINNAHME
            )
            val array = navigationByPathMapper.mapNavigationByPathModelList(result).toTypedArray()
            val directions =
                DialogInputFragmentDirections.actionDialogInputFragmentToAdditionalTopicsFragment(
                    array, ServiceDialogGroup.EINNAHME
                )
            navigationSafeArgsLiveData.postValue(directions)
        }
    }


    override fun onVastTipExpanded(expanded: Boolean) {
        // The choice is persisted as well as held in the field. The default true used when reading
        // matches the field's initial value.
        commonSharedPreferences.storeBoolean(VAST_TIP_EXPANDED_PREFS_KEY, expanded)
        this.vastTipExpanded = expanded
    }

    private fun getVastTipExpandedStateFromPrefs(): Boolean {
        return commonSharedPreferences.getBoolean(VAST_TIP_EXPANDED_PREFS_KEY, true)
    }

    override fun getHelpHttpLink(url: String): String? {
        // Returns null when no help base URL exists. Otherwise the last path segment of url is
        // appended by plain concatenation, so a base ending in "/help/" and url path "/a/topic"
        // give "/help/topic".
        return webServerRepository.getHelpUrl(serverYear)?.let {
            val uri = Uri.parse(url)
            it + uri.lastPathSegment
        }
    }

    private fun postToIgnorePlausiLiveData(result: ResultResponse_V_1_0) {
        if (result.result) {
            ignorePlausiLiveData.postValue(Unit)
        }
    }

    companion object {
        /**
         * The same key is used for storing and reading. Renaming it would drop previously stored
         * values.
         */
        private const val VAST_TIP_EXPANDED_PREFS_KEY = "VAST_TIP_EXPANDED_PREFS_KEY"
    }

}
