package de.priraria.steuerphone2020.feature.dialog_input.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import de.priraria.steuerphone2020.feature.dialog_input.IDialogInputRepository
import de.priraria.steuerphone2020.feature.dialog_input.IDialogInputViewModel
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.BtnId
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_update.DeleteTableRowsRequest
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseControlModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ControlContext
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.EuroTableEditInputOverViewModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.EuroTableEditModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.EuroTableEditRowInputModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.EuroTableInputChangeActionModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.TableViewInputModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.forEachCell
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.isEuroTable
import de.priraria.steuerphone2020.feature.refund.viewmodel.RefundViewModel
import de.priraria.steuerphone2020.global.extensions.getAllControls
import de.priraria.steuerphone2020.global.extensions.removeEuroTableHelperTag
import de.priraria.steuerphone2020.global.model.VaStDialogDeleteType_V_1_0

class DialogInputViewModel(
    private val inputRepository: IDialogInputRepository,
) : RefundViewModel(), IDialogInputViewModel {

    /**
     * This path is passed unchanged into delete requests, including when it is null.
     */
    var currentDialogPath: String? = null

    private val operationModeLiveData = MutableLiveData<DialogOperationMode>()

    private val tableViewLiveData = MutableLiveData<TableViewInputModel>()

    // ---------------------------------------------------------------------
    //
    // Table View

    override fun deleteCurrentTableViewRow() {
        tableViewLiveData.value?.let { model ->
            val rowPos = model.indexModel.tableRowIndex
            val tableName = model.indexModel.tableName
            // The row index and the table name are both required. If either is null, the call
            // returns without any request or message.
            if (rowPos != null && tableName != null) {
                val tablePathCurrent: String? = currentDialogPath
                val request =
                    DeleteTableRowsRequest(tableName = tableName, tablePath = tablePathCurrent, tableRowsPos = arrayListOf(rowPos))

                // The deletion runs inside launchSafeWithLoading, and the loading indicator is
                // shown while the repository call is in progress.
                launchSafeWithLoading({
                    inputRepository.deleteTableRows(request)
                }, showLoading = true)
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
        launchSafeWithLoading({
            val result = inputRepository.deleteNode(serverYear, currentDialogPath, removeFromNavigation, deleteType)
            // A null path means there is no next dialog. The current dialog is then checked as if
            // the OK button had been pressed.
            val newDialogPath = result.currentDialogPath
            if (newDialogPath != null) {
                // Bei zweistelligem Pfad oder "SONST" zum Ziel navigieren statt den Dialog zu laden
                if (newDialogPath.length != 2 && !newDialogPath.equals("SONST", ignoreCase = true)) {
                    loadDialog(newDialogPath, forceReload = true)
                } else {
                    goToTarget(comingFrom, null, null, false, true)
                }
            } else {
                checkDialog(null, btnId = BtnId.ID_BTNOK, comingFrom = comingFrom)
            }
        }, showLoading = true)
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
            val rowParagraphList = arrayListOf(row)
            // The model keeps the row's title from before it was renamed to "Neuer Eintrag". The
            // index is currentRowCount, so the new row comes after the existing rows: with 3 rows
            // at indices 0 to 2, it gets index 3.
            val newTableRowInputModel = EuroTableEditRowInputModel(
                title = rowTitle, rowModel = rowParagraphList, isNewRow = true,
                interactionEnabled = true, indexModel = getIndexModelForEuroTableRow(currentRowCount, euroTableName), isStaticTable = isStaticTable,
                rowControls = rowParagraphList.getAllControls(), wasLaunchedFromTableOverview = false,
            )
            // postValue may be called from any thread. If the value is posted several times before
            // the main thread dispatches it, observers receive only the last one.
            euroTableRowInputLiveData.postValue(newTableRowInputModel)
        }
    }

    override fun openEuroTableEditRow(euroTableName: String, rowIndex: Int, isStaticTable: Boolean) {
        // An existing row is addressed by its own rowIndex. Unlike a new row, it keeps its title.
        createTableRowForEuroTableEdit(rowIndex)?.let { row ->
            // Show row view
            operationModeLiveData.postValue(DialogOperationMode.EURO_TABLE_ROW_INPUT)

            // Post table row input model
            val rowParagraphList = arrayListOf(row)
            val newTableRowInputModel = EuroTableEditRowInputModel(
                title = row.title, rowModel = rowParagraphList, isNewRow = false,
                interactionEnabled = true, indexModel = getIndexModelForEuroTableRow(rowIndex, euroTableName),
                isStaticTable = isStaticTable, rowControls = rowParagraphList.getAllControls(), wasLaunchedFromTableOverview = false,
            )
            // The model is posted after the operation mode, and both go through postValue, so
            // observers of either value see it later on the main thread.
            euroTableRowInputLiveData.postValue(newTableRowInputModel)
        }
    }

    private val euroTableOverViewLiveData = MutableLiveData<EuroTableEditInputOverViewModel>()

    private val euroTableRowInputLiveData = MutableLiveData<EuroTableEditRowInputModel>()

    /**
     * Observers melden sich für Änderungen in einer Euro-Tabelle an und können entsprechende Relevante
     * Euro-Tabellenwerte abfragen.
     */
    private val euroTableInputChangeActionLiveData = MutableLiveData<EuroTableInputChangeActionModel>()

    /**
     * The value is exposed as read-only LiveData, so only this view model can publish row input
     * models.
     */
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
        // Prüft, ob die Euro-Tabelle ein Standardmuster hat
        val onEuroTableInputTypeChangeAction: (EuroTableEditModel) -> Boolean = { tableControl ->
            tableControl.isRefundCable
        }
        // Unchanged values produce nothing. The comparison uses equals, so equal boxed numbers or
        // strings also count as unchanged.
        if (oldValue != newValue) {
            // Nothing happens until an overview has been set. Each euro table control found in the
            // overview is handled separately, so one change can lead to several events.
            euroTableOverViewLiveData.value?.let { overview ->
                overview.paragraphs.forEach { paragraph ->
                    paragraph.baseBlocks.forEach { block ->
                        block.forEachCell { cell ->
                            for (eachControl in cell.controls) {
                                if (eachControl.isEuroTable()) {
                                    // The cast depends on the isEuroTable check just above it.
                                    val eachEuroControl = eachControl as EuroTableEditModel
                                    val hasStandardPattern: Boolean = onEuroTableInputTypeChangeAction.invoke(eachEuroControl)

                                    // A nonzero total without the standard pattern posts an event
                                    // flagged true. A table with the standard pattern posts an
                                    // event flagged false whatever its total. Only a zero total
                                    // without the pattern applies the input directly through
                                    // onInputChange.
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
        euroTableRowInputLiveData.value?.let { model ->
            val rowPos = model.indexModel.tableRowIndex
            model.indexModel.tableName?.let { tableName ->
                val tablenameCleaned = tableName.removeEuroTableHelperTag()
                rowPos?.let {
                    val tablePathCurrent: String? = currentDialogPath
                    val request = DeleteTableRowsRequest(tableName = tablenameCleaned, tablePath = tablePathCurrent, tableRowsPos = arrayListOf(rowPos))

                    launchSafeWithLoading({
                        inputRepository.deleteTableRows(request)
                    }, showLoading = true)
                }
            }
        }
    }


}
