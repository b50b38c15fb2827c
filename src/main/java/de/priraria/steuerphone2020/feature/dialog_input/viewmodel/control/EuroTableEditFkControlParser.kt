/*
 * Turns a server control result for the EuroTableEditFK table type into the row and column models
 * the euro-table editor displays, plus the radio group that switches between table entry and
 * direct entry of a total. getServerValue calls getRows, which builds three kinds of row in order:
 * one input row filled from the empty-row values, one row per server value row, and a closing sum
 * row. The column layout of each row depends on the control's selectedType, and the four table
 * layouts are kept in matching form in getColsForRow and getEmptyRowCols. Each get*Col helper
 * wraps a control model from a get*Control builder. Each builder reads its value either from the
 * empty-row result or from the server row at rowIndex. getSelectionRadioGroup and
 * determineTableMode both treat a null selectedType or ETT_FK_NONE as direct input.
 */
package de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlTypeResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.EuroTableEditFKRowValueResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.MapsModel
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.SelectedTableView
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.getState
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.AppearanceModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseControlModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ComboBoxChoiceModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ComboBoxModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ControlContext
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ControlState
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.DateEditModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.EURO_TABLE_EDIT_EMPTY_ROW_INDEX
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.EURO_TABLE_EDIT_SUM_ROW_INDEX
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.EuroEditModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.EuroTableEditColModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.EuroTableEditColTitle
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.EuroTableEditColValue
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.EuroTableEditReducedViewColModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.EuroTableEditRowModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.EuroTableMode
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.EuroTablePrintModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.IndexModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.LabelFieldModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.MapsEditModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.NumberEditModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.PatternModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.RadioButtonModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.RadioGroupModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.StringEditModel
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.EuroTableEditUtil
import de.priraria.steuerphone2020.global.extensions.fromHtml

/**
 * Specialises the shared euro-table parser for the FK table type. The date-edit parser is only
 * handed on to the superclass constructor and is not used by the code here.
 */
class EuroTableEditFkControlParser(dateEditControlParser: BaseControlParser<DateEditModel>) :
    EuroTableEditControlParser(dateEditControlParser) {
    /**
     * Binds this parser to the EuroTableEditFK control type. The inherited parser logic can select
     * it by this value.
     */
    override val type = ControlTypeResult.EuroTableEditFK

    companion object {
        /**
         * Paragraph slot written first into the destination column's IndexModel. The other column
         * builders pass the literal 1 in the same position, so all columns share the same
         * paragraph index.
         */
        private const val EURO_TABLE_PARAGRAPH_INDEX: Int = 1
        /**
         * The following strings become the visible column titles, the title of the sum row and the
         * texts of the two radio buttons. They are passed through fromHtml or LabelFieldModel as
         * they stand.
         */
        private const val NUMBER_OF_TRIPS: String = "Anzahl Fahrten"
        private const val DISTANCE: String = "Entfernung"
        private const val VEHICLE: String = "Fahrzeug"
        private const val DESTINATION: String = "Fahrtziel"
        private const val KM_UNIT: String = "km"
        private const val KM_TRAVELED: String = "gefahrene km"
        private const val SUM: String = "Summe"
        /**
         * Title of the per-kilometre amount column. It is written with a Unicode escape for the
         * euro sign.
         */
        private const val KM_AMOUNT: String = "\u20ac/km"
        private const val ENTIRE_AMOUNT_SUM_ROW: String = "Gesamtsumme"
        private const val SIMPLE_INPUT: String = "Gesamtbetrag eingeben"
        private const val COMPLEX_INPUT: String = "Unterstütze Eingaben"
    }

    /**
     * Returns the full row list as the first element and its first entry, which is the input row,
     * as the second. If the server value has no rows, or if getRows gives up, the result is (null,
     * null), or (null, null) by way of the safe call on rows.
     */
    override fun getServerValue(
        controlResult: ControlResult,
        label: LabelFieldModel?
    ): Pair<List<EuroTableEditRowModel>?, EuroTableEditRowModel?> {
        // isNullOrEmpty on the nullable chain covers three cases: a missing value, a missing rows
        // list and an empty rows list. In each case the table is not built at all.
        if (controlResult.value?.rows.isNullOrEmpty()) return Pair(null, null)
        val rows = getRows(controlResult, label)
        // When rows is not null, index 0 is always the input row, because getRows adds it before
        // anything else.
        return Pair(rows, rows?.get(0))
    }

    /**
     * Builds the editor rows in a fixed order: the input row, then the data rows in server order,
     * then the sum row. For example, three server rows give five entries: position 0 is the input
     * row, positions 1 to 3 hold data rows with rowIndex 0 to 2, and position 4 is the sum row.
     * The method returns null only when the utility finds no empty-row values for the FK table.
     */
    private fun getRows(
        controlResult: ControlResult,
        label: LabelFieldModel?
    ): List<EuroTableEditRowModel>? {
        // The empty-row values seed the input row. When there are none, the method returns before
        // any row is created, so a caller never receives a table without an input row.
        val emptyRowFkValues = EuroTableEditUtil.getEmptyRowValuesFk(controlResult)
        val emptyRowValues = if (emptyRowFkValues != null) {
            getEmptyRowCols(controlResult, emptyRowFkValues)
        } else return null

        if (emptyRowValues != null) {
            // The fresh list is owned by this call and returned to the caller. Nothing else in
            // this class keeps a reference to it.
            val rowList = ArrayList<EuroTableEditRowModel>()

            // add Input Row or empty row
            val row = EuroTableEditRowModel(
                reducedViewCols = null,
                cols = emptyRowValues,
                isEmptyRow = true,
                printModel = EuroTablePrintModel(
                    printValue = controlResult.value?.print?.printValue ?: false,
                    showPrintTableCheckbox = controlResult.value?.print?.showPrintTableCheckbox ?: false
                ),
                rowIndex = EURO_TABLE_EDIT_EMPTY_ROW_INDEX,
                label = label?.value ?: "",
                isSumRow = false,
                equalsEmptyRow = null,
                showErrorBadge = false,
                rowOverviewDescription = null
            )
            // The input row carries the EURO_TABLE_EDIT_EMPTY_ROW_INDEX marker instead of a data
            // position. It has no reduced-view columns and no overview description. Its print
            // flags default to false when the server gives no print settings.
            rowList.add(row)

            // add rows
            val rowValues = EuroTableEditUtil.getEuroTableRowValues(controlResult.value)
            // i indexes the utility's row list and is passed to every column and value lookup. All
            // per-row data is therefore read by the same position.
            if (rowValues != null) for (i: Int in rowValues.indices) {
                val rowVal = rowValues[i]

                // Column models for this row follow the same selectedType layout as the input row.
                // For a selectedType outside the four layouts, cols is null.
                val cols = getColsForRow(controlResult, i)
                // The reduced-view columns give a compact pair for the collapsed display: vehicle
                // or destination, followed by the row sum.
                val reducedViewCols = getReducedViewColsForRow(
                    selectedTableView = controlResult.value?.selectedType,
                    control = controlResult,
                    rowIndex = i
                )

                // rowIndex is the zero-based server position i, not the row's position in rowList,
                // which is i + 1. showErrorBadge and equalsEmptyRow come from the inherited
                // helpers, and equalsEmptyRow compares this row's columns with the input row's
                // columns. dueState is set in the also block after construction, from the server
                // row's state.
                val valueRow = EuroTableEditRowModel(
                    reducedViewCols = reducedViewCols,
                    cols = cols,
                    isEmptyRow = false,
                    printModel = EuroTablePrintModel(
                        printValue = controlResult.value?.print?.printValue ?: false,
                        showPrintTableCheckbox = controlResult.value?.print?.showPrintTableCheckbox
                            ?: false
                    ),
                    rowIndex = i,
                    label = label?.value ?: "",
                    isSumRow = false,
                    showErrorBadge = rowContainsPlausis(controlResult, i),
                    equalsEmptyRow = rowEqualsEmptyRow(emptyRowValues, cols),
                    rowOverviewDescription = rowVal.rowOverviewDescription
                ).also { it.dueState = rowVal.state }
                // Data rows are appended in server order, so their list positions stay one ahead
                // of their rowIndex.
                rowList.add(valueRow)
            }

            //Add last row with sum all
            val sumRow = EuroTableEditRowModel(
                reducedViewCols = arrayListOf(
                    EuroTableEditReducedViewColModel(
                        euroTableEditColTitle = EuroTableEditColTitle(ENTIRE_AMOUNT_SUM_ROW.fromHtml()),
                        euroTableEditColValue = EuroTableEditColValue(getFormattedSum(controlResult)?.fromHtml()),
                        hideInReducedView = false,
                        colTitleBold = true
                    )
                ),
                cols = null,
                isEmptyRow = false,
                printModel = null,
                rowIndex = EURO_TABLE_EDIT_SUM_ROW_INDEX,
                label = label?.value ?: "",
                isSumRow = true,
                equalsEmptyRow = false,
                showErrorBadge = false,
                rowOverviewDescription = null
            )
            // The sum row is added last. It has no editable columns and no print model. Its single
            // reduced-view entry shows the bold total title and the inherited getFormattedSum
            // value. That value is null when the formatted sum is null, because of the safe call
            // before fromHtml.
            rowList.add(sumRow)

            return rowList
        }
        return null
    }

    /**
     * Returns one column model per position for the selected layout, with colIndex counting from 0
     * in display order. Km-traveled layouts have 4 columns (vehicle, km traveled, rate, sum).
     * Number-of-trips layouts have 5 (vehicle, trips, distance, rate, sum). The destination
     * variants put destination first and shift the rest, giving 5 and 6 columns. Any other
     * selectedType, including null, gives null.
     */
    private fun getColsForRow(control: ControlResult, rowIndex: Int): ArrayList<EuroTableEditColModel>? {
        val cols = ArrayList<EuroTableEditColModel>()
        when (control.value?.selectedType) {
            // colIndex values must match getEmptyRowCols for the same layout, because
            // equalsEmptyRow compares a data row with the input row column by column. They also
            // feed the IndexModel and the plausi lookup of each control.
            SelectedTableView.ETT_GEFAHRENE_KM -> {
                cols.add(getVehicleCol(control, colIndex = 0, rowIndex = rowIndex))
                // The km-traveled column is passed isLastEditableControlInParagraph = true, as the
                // distance column is in the trips layouts.
                cols.add(getKmTraveledCol(control, colIndex = 1, rowIndex = rowIndex, isLastEditableControlInParagraph = true))
                cols.add(getKmAmountCol(control, colIndex = 2, rowIndex = rowIndex))
                cols.add(getSumCol(control, colIndex = 3, rowIndex = rowIndex))
            }
            SelectedTableView.ETT_ANZAHL_FAHRTEN -> {
                cols.add(getVehicleCol(control, colIndex = 0, rowIndex = rowIndex))
                cols.add(getNumberOfTripsCol(control, colIndex = 1, rowIndex = rowIndex))
                cols.add(getDistanceCol(control, colIndex = 2, rowIndex = rowIndex, isLastEditableControlInParagraph = true))
                cols.add(getKmAmountCol(control, colIndex = 3, rowIndex = rowIndex))
                cols.add(getSumCol(control, colIndex = 4, rowIndex = rowIndex))
            }
            SelectedTableView.ETT_GEFAHRENE_KM_MIT_FAHRTZIEL -> {
                cols.add(getDestinationCol(control, colIndex = 0, rowIndex = rowIndex))
                cols.add(getVehicleCol(control, colIndex = 1, rowIndex = rowIndex))
                cols.add(getKmTraveledCol(control, colIndex = 2, rowIndex = rowIndex, isLastEditableControlInParagraph = true))
                cols.add(getKmAmountCol(control, colIndex = 3, rowIndex = rowIndex))
                cols.add(getSumCol(control, colIndex = 4, rowIndex = rowIndex))
            }
            SelectedTableView.ETT_ANZAHL_FAHRTEN_MIT_FAHRTZIEL -> {
                cols.add(getDestinationCol(control, colIndex = 0, rowIndex = rowIndex))
                cols.add(getVehicleCol(control, colIndex = 1, rowIndex = rowIndex))
                cols.add(getNumberOfTripsCol(control, colIndex = 2, rowIndex = rowIndex))
                cols.add(getDistanceCol(control, colIndex = 3, rowIndex = rowIndex, isLastEditableControlInParagraph = true))
                cols.add(getKmAmountCol(control, colIndex = 4, rowIndex = rowIndex))
                cols.add(getSumCol(control, colIndex = 5, rowIndex = rowIndex))
            }
            else -> return null
        }
        return cols
    }

    /**
     * The two layouts without a destination show the vehicle followed by the sum. The two
     * destination layouts show the destination followed by the sum. An unknown or null layout
     * returns null, which getRows stores as the row's reducedViewCols.
     */
    private fun getReducedViewColsForRow(
        selectedTableView: SelectedTableView?,
        control: ControlResult,
        rowIndex: Int
    ): ArrayList<EuroTableEditReducedViewColModel>? {
        val cols = ArrayList<EuroTableEditReducedViewColModel>()
        when (selectedTableView) {
            SelectedTableView.ETT_GEFAHRENE_KM -> {
                cols.add(getReducedVehicleCol(control, rowIndex))
                cols.add(getReducedSumCol(control, rowIndex))
            }
            SelectedTableView.ETT_ANZAHL_FAHRTEN -> {
                cols.add(getReducedVehicleCol(control, rowIndex))
                cols.add(getReducedSumCol(control, rowIndex))
            }
            SelectedTableView.ETT_GEFAHRENE_KM_MIT_FAHRTZIEL -> {
                cols.add(getReducedDestinationCol(control, rowIndex))
                cols.add(getReducedSumCol(control, rowIndex))
            }
            SelectedTableView.ETT_ANZAHL_FAHRTEN_MIT_FAHRTZIEL -> {
                cols.add(getReducedDestinationCol(control, rowIndex))
                cols.add(getReducedSumCol(control, rowIndex))
            }
            else -> return null
        }
        return cols
    }

    /**
     * Mirrors getColsForRow with the same layouts and colIndex values, but takes each value from
     * the empty-row result and passes no rowIndex, so every input column gets row index -1. Unlike
     * getColsForRow, an unknown layout gives an empty list rather than null, so getRows still
     * builds the input row.
     */
    private fun getEmptyRowCols(
        controlResult: ControlResult, emptyRowValues: EuroTableEditFKRowValueResult
    ): ArrayList<EuroTableEditColModel> {
        val cols = ArrayList<EuroTableEditColModel>()
        when (controlResult.value?.selectedType) {
            SelectedTableView.ETT_GEFAHRENE_KM -> {
                cols.add(getVehicleCol(controlResult, emptyRowValues, colIndex = 0))
                cols.add(getKmTraveledCol(controlResult, emptyRowValues, colIndex = 1, isLastEditableControlInParagraph = true))
                cols.add(getKmAmountCol(controlResult, emptyRowValues, colIndex = 2))
                cols.add(getSumCol(controlResult, emptyRowValues, colIndex = 3))
            }
            SelectedTableView.ETT_ANZAHL_FAHRTEN -> {
                cols.add(getVehicleCol(controlResult, emptyRowValues, colIndex = 0))
                cols.add(getNumberOfTripsCol(controlResult, emptyRowValues, colIndex = 1))
                cols.add(getDistanceCol(controlResult, emptyRowValues, colIndex = 2, isLastEditableControlInParagraph = true))
                cols.add(getKmAmountCol(controlResult, emptyRowValues, colIndex = 3))
                cols.add(getSumCol(controlResult, emptyRowValues, colIndex = 4))
            }
            SelectedTableView.ETT_GEFAHRENE_KM_MIT_FAHRTZIEL -> {
                cols.add(getDestinationCol(controlResult, emptyRowValues, colIndex = 0))
                cols.add(getVehicleCol(controlResult, emptyRowValues, colIndex = 1))
                cols.add(getKmTraveledCol(controlResult, emptyRowValues, colIndex = 2, isLastEditableControlInParagraph = true))
                cols.add(getKmAmountCol(controlResult, emptyRowValues, colIndex = 3))
                cols.add(getSumCol(controlResult, emptyRowValues, colIndex = 4))
            }
            SelectedTableView.ETT_ANZAHL_FAHRTEN_MIT_FAHRTZIEL -> {
                cols.add(getDestinationCol(controlResult, emptyRowValues, colIndex = 0))
                cols.add(getVehicleCol(controlResult, emptyRowValues, colIndex = 1))
                cols.add(getNumberOfTripsCol(controlResult, emptyRowValues, colIndex = 2))
                cols.add(getDistanceCol(controlResult, emptyRowValues, colIndex = 3, isLastEditableControlInParagraph = true))
                cols.add(getKmAmountCol(controlResult, emptyRowValues, colIndex = 4))
                cols.add(getSumCol(controlResult, emptyRowValues, colIndex = 5))
            }
            else -> {}
        }
        return cols
    }

    /**
     * Reads the destination of server row rowIndex and renders it with toString and fromHtml. The
     * title is shown in normal weight.
     */
    private fun getReducedDestinationCol(control: ControlResult, rowIndex: Int): EuroTableEditReducedViewColModel {
        return EuroTableEditReducedViewColModel(
            euroTableEditColTitle = EuroTableEditColTitle(DESTINATION.fromHtml()),
            euroTableEditColValue = EuroTableEditColValue(EuroTableEditUtil.getDestinationValue(control.value, rowIndex).toString().fromHtml()),
            hideInReducedView = false,
            colTitleBold = false
        )
    }

    /**
     * Shows the vehicle value of row rowIndex under the vehicle title. The value is passed through
     * fromHtml unchanged.
     */
    private fun getReducedVehicleCol(control: ControlResult, rowIndex: Int): EuroTableEditReducedViewColModel {
        return EuroTableEditReducedViewColModel(
            euroTableEditColTitle = EuroTableEditColTitle(VEHICLE.fromHtml()),
            euroTableEditColValue = EuroTableEditColValue(EuroTableEditUtil.getVehicleValue(control.value, rowIndex).fromHtml()),
            hideInReducedView = false,
            colTitleBold = false
        )
    }

    /**
     * Formats the row's numeric sum with the inherited getReducedViewValueStringForNumber. It uses
     * the appearance's displayPatternForSumCol, which is null when the control has no appearance
     * or pattern model.
     */
    private fun getReducedSumCol(control: ControlResult, rowIndex: Int): EuroTableEditReducedViewColModel {
        return EuroTableEditReducedViewColModel(
            euroTableEditColTitle = EuroTableEditColTitle(SUM.fromHtml()),
            euroTableEditColValue = EuroTableEditColValue(
                getReducedViewValueStringForNumber(
                    control,
                    EuroTableEditUtil.getSumValue(control.value, rowIndex),
                    control.appearance?.patternModel?.displayPatternForSumCol
                ).fromHtml()
            ),
            hideInReducedView = false,
            colTitleBold = false
        )
    }

    /**
     * Same wrapper pattern as the other get*Col helpers. A null rowIndex, which marks the input
     * row, becomes -1. colIndex is passed to the control builder as both sectionIndex and
     * colIndex. The column title is copied from the built control's label.
     */
    private fun getDestinationCol(
        controlResult: ControlResult,
        emptyRowValues: EuroTableEditFKRowValueResult? = null,
        colIndex: Int,
        rowIndex: Int? = null
    ): EuroTableEditColModel {
        val model = getDestinationControl(controlResult, emptyRowValues, colIndex, rowIndex ?: -1, colIndex)
        return EuroTableEditColModel(
            rowIndex ?: -1,
            colIndex,
            control = model,
            colTitle = model?.label?.value
        )
    }

    /**
     * Wraps the vehicle combo box. The rowIndex ?: -1 rule lets the same helper serve both the
     * input row and data rows.
     */
    private fun getVehicleCol(
        controlResult: ControlResult,
        emptyRowValues: EuroTableEditFKRowValueResult? = null,
        colIndex: Int,
        rowIndex: Int? = null,
        isLastEditableControlInParagraph: Boolean = false
    ): EuroTableEditColModel {
        val model =
            getVehicleControl(
                controlResult,
                emptyRowValues,
                colIndex,
                rowIndex ?: -1,
                colIndex,
                isLastEditableControlInParagraph
            )
        return EuroTableEditColModel(
            rowIndex ?: -1,
            colIndex,
            control = model,
            colTitle = model?.label?.value
        )
    }

    /**
     * Wraps the km-traveled control. The isLastEditableControlInParagraph flag is forwarded
     * unchanged to the control builder.
     */
    private fun getKmTraveledCol(
        controlResult: ControlResult,
        emptyRowValues: EuroTableEditFKRowValueResult? = null,
        colIndex: Int,
        rowIndex: Int? = null,
        isLastEditableControlInParagraph: Boolean = false
    ): EuroTableEditColModel {
        val model = getKmTraveledControl(controlResult, emptyRowValues, colIndex, rowIndex ?: -1, colIndex, isLastEditableControlInParagraph)
        return EuroTableEditColModel(
            rowIndex ?: -1,
            colIndex,
            control = model,
            colTitle = model?.label?.value
        )
    }

    /**
     * Wraps the row-sum control. No last-editable flag is taken here.
     */
    private fun getSumCol(
        controlResult: ControlResult,
        emptyRowValues: EuroTableEditFKRowValueResult? = null,
        colIndex: Int,
        rowIndex: Int? = null
    ): EuroTableEditColModel {
        val model = getSumControl(controlResult, emptyRowValues, colIndex, rowIndex ?: -1, colIndex)
        return EuroTableEditColModel(
            rowIndex ?: -1,
            colIndex,
            control = model,
            colTitle = model?.label?.value
        )
    }

    /**
     * Wraps the per-kilometre amount control. Every call site leaves the last-editable flag at its
     * false default.
     */
    private fun getKmAmountCol(
        controlResult: ControlResult,
        emptyRowValues: EuroTableEditFKRowValueResult? = null,
        colIndex: Int,
        rowIndex: Int? = null,
        isLastEditableControlInParagraph: Boolean = false
    ): EuroTableEditColModel {
        val model = getKmAmountControl(controlResult, emptyRowValues, colIndex, rowIndex ?: -1, colIndex, isLastEditableControlInParagraph)
        return EuroTableEditColModel(
            rowIndex ?: -1,
            colIndex,
            control = model,
            colTitle = model?.label?.value
        )
    }


    /**
     * Wraps the number-of-trips control, with row index -1 for the input row.
     */
    private fun getNumberOfTripsCol(
        controlResult: ControlResult,
        emptyRowValues: EuroTableEditFKRowValueResult? = null,
        colIndex: Int,
        rowIndex: Int? = null,
        isLastEditableControlInParagraph: Boolean = false
    ): EuroTableEditColModel {
        val model =
            getNumberOfTripsControl(
                controlResult,
                emptyRowValues,
                colIndex,
                rowIndex ?: -1,
                colIndex,
                isLastEditableControlInParagraph
            )
        return EuroTableEditColModel(
            rowIndex ?: -1,
            colIndex,
            control = model,
            colTitle = model?.label?.value
        )
    }

    /**
     * Wraps the distance control. Callers set the flag to true because distance is the final
     * editable input in the trips layouts.
     */
    private fun getDistanceCol(
        controlResult: ControlResult,
        emptyRowValues: EuroTableEditFKRowValueResult? = null,
        colIndex: Int,
        rowIndex: Int? = null,
        isLastEditableControlInParagraph: Boolean = false
    ): EuroTableEditColModel {
        val model =
            getDistanceControl(controlResult, emptyRowValues, colIndex, rowIndex ?: -1, colIndex, isLastEditableControlInParagraph)
        return EuroTableEditColModel(
            rowIndex ?: -1,
            colIndex,
            control = model,
            colTitle = model?.label?.value
        )
    }

    /**
     * Builds a string-edit control for the destination. The value comes from the empty-row result
     * when one is given, otherwise from server row rowIndex. The name suffix "_destination_col"
     * distinguishes it from the table's other columns. The label text equals DESTINATION. Plausis
     * are mapped by this column and row so errors attach to the right cell.
     */
    private fun getDestinationControl(
        controlResult: ControlResult,
        euroTableEditEmptyRowValueResult: EuroTableEditFKRowValueResult?,
        sectionIndex: Int,
        rowIndex: Int,
        colIndex: Int
    ): BaseControlModel {

        return StringEditModel(
            type = ControlTypeResult.StringEdit,
            value = if (euroTableEditEmptyRowValueResult != null)
                EuroTableEditUtil.getDestinationFromEmptyRow(euroTableEditEmptyRowValueResult)
            else EuroTableEditUtil.getDestinationValue(controlResult.value, rowIndex),
            name = "${controlResult.name}_destination_col",
            controlState = ControlState.DEFAULT,
            label = LabelFieldModel(
                "Fahrtziel", false,
                controlResult.showLabelInControl
            ),
            controlContext = ControlContext.EURO_TABLE_EDIT,
            dialogPath = controlResult.targetDialogPath.orEmpty(),
            updateState = null,
            dueState = null,
            isEnabled = true,
            hasOnlyIgnoredPlausis = false,
            indexModel = IndexModel(
                EURO_TABLE_PARAGRAPH_INDEX, sectionIndex, 0, 0, rowIndex, colIndex,
                tableName = controlResult.name
            ),
            appearance = AppearanceModel(null, null, null, null),
            plausis = mapEuroTablePlausi(controlResult, colIndex, rowIndex),
            stateModel = controlResult.getState(),
            keyboardType = controlResult.keyboardType
        )
    }
    
    /**
     * Builds the vehicle combo box. A missing vehicle is turned into an empty string by orEmpty.
     * That empty string drives the choice list: with no vehicle, getVehicleChoices adds a
     * placeholder entry first.
     */
    private fun getVehicleControl(
        controlResult: ControlResult,
        euroTableEditEmptyRowValueResult: EuroTableEditFKRowValueResult?,
        sectionIndex: Int,
        rowIndex: Int,
        colIndex: Int,
        isLastEditableControlInParagraph: Boolean
    ): BaseControlModel {
        // Both sources go through orEmpty, so vehicle is never null, and isNotEmpty can safely
        // decide whether a value already exists.
        val vehicle: String = if (euroTableEditEmptyRowValueResult != null)
            EuroTableEditUtil.getVehicleFromEmptyRow(euroTableEditEmptyRowValueResult).orEmpty()
        else EuroTableEditUtil.getVehicleValue(controlResult.value, rowIndex).orEmpty()

        return ComboBoxModel(
            type = ControlTypeResult.ComboBox,
            value = vehicle,
            name = "${controlResult.name}_vehicle_col",
            controlState = ControlState.DEFAULT,
            label = LabelFieldModel(
                VEHICLE, false,
                controlResult.showLabelInControl
            ),
            controlContext = ControlContext.EURO_TABLE_EDIT,
            dialogPath = controlResult.targetDialogPath.orEmpty(),
            updateState = null,
            dueState = null,
            isEnabled = true,
            hasOnlyIgnoredPlausis = false,
            indexModel = IndexModel(
                1, sectionIndex, 0, 0, rowIndex, colIndex,
                tableName = controlResult.name
            ),
            appearance = AppearanceModel(null, null, null, null),
            plausis = mapEuroTablePlausi(controlResult, colIndex, rowIndex),
            state = controlResult.getState(),
                        choices = getVehicleChoices(controlResult, vehicle.isNotEmpty())
        )
    }

    /**
     * Builds a maps-edit control that holds only a distance. The distance comes from the empty-row
     * result or from server row rowIndex. Its IndexModel uses paragraph 1, section colIndex, and
     * the row and column positions.
     */
    private fun getDistanceControl(
        controlResult: ControlResult,
        euroTableEditEmptyRowValueResult: EuroTableEditFKRowValueResult?,
        sectionIndex: Int,
        rowIndex: Int,
        colIndex: Int,
        isLastEditableControlInParagraph: Boolean
    ): BaseControlModel {
        return MapsEditModel(
            type = ControlTypeResult.MapsEdit,
            value = MapsModel(
                distance = if (euroTableEditEmptyRowValueResult != null)
                    EuroTableEditUtil.getDistanceFromEmptyRow(euroTableEditEmptyRowValueResult)
                else EuroTableEditUtil.getDistanceValue(controlResult.value, rowIndex)
            ),
            name = "${controlResult.name}_distance_col",
            controlState = ControlState.DEFAULT,
            label = LabelFieldModel(
                DISTANCE, false,
                controlResult.showLabelInControl
            ),
            controlContext = ControlContext.EURO_TABLE_EDIT,
            dialogPath = controlResult.targetDialogPath.orEmpty(),
            updateState = null,
            dueState = null,
            isEnabled = true,
            hasOnlyIgnoredPlausis = false,
            indexModel = IndexModel(
                1, sectionIndex, 0, 0, rowIndex, colIndex,
                tableName = controlResult.name
            ),
            appearance = controlResult.appearance?.patternModel?.patternForDistanceCol.let {
                // let is called without a safe call, so an AppearanceModel is always created. When
                // patternForDistanceCol is null, the pattern slot is simply null, while the km
                // unit is still set in the sixth position.
                AppearanceModel(
                    PatternModel(null, it, null, null, null, KM_UNIT, null, null),
                    null, null, null
                )
            },
            plausis = mapEuroTablePlausi(controlResult, colIndex, rowIndex),
            state = controlResult.getState()
        )
    }

    /**
     * Builds the per-kilometre amount as a euro-edit control. Besides its own value, it receives
     * the whole table's formatted sum as totalDisplayValue, the same value the sum column gets.
     */
    private fun getKmAmountControl(
        controlResult: ControlResult,
        euroTableEditEmptyRowValueResult: EuroTableEditFKRowValueResult?,
        sectionIndex: Int,
        rowIndex: Int,
        colIndex: Int,
        isLastEditableControlInParagraph: Boolean
    ): BaseControlModel {
        return EuroEditModel(
            type = ControlTypeResult.EuroEdit,
            value = if (euroTableEditEmptyRowValueResult != null)
                EuroTableEditUtil.getKmAmountFromEmptyRow(euroTableEditEmptyRowValueResult)
            else EuroTableEditUtil.getKmAmountValue(controlResult.value, rowIndex),
            name = controlResult.name + "_km_amount_col",
            controlState = ControlState.DEFAULT,
            label = LabelFieldModel(
                KM_AMOUNT, false,
                controlResult.showLabelInControl
            ),
            controlContext = ControlContext.EURO_TABLE_EDIT,
            dialogPath = controlResult.targetDialogPath.orEmpty(),
            updateState = null,
            dueState = null,
            isEnabled = true,
            hasOnlyIgnoredPlausis = false,
            indexModel = IndexModel(
                1, sectionIndex, 0, 0, rowIndex, colIndex,
                tableName = controlResult.name
            ),
            appearance = controlResult.appearance?.patternModel?.displayPatternForKmAmountCol.let {
                // As with distance, the appearance is always built. Only the display pattern slot
                // is filled and no unit is set.
                AppearanceModel(
                    PatternModel(null, it, null, null, null, null, null, null),
                    null, null, null
                )
            },
            plausis = mapEuroTablePlausi(controlResult, colIndex, rowIndex),
            state = controlResult.getState(),
                        totalDisplayValue = getFormattedSum(controlResult)
        )
    }

    /**
     * Uses ControlTypeResult.IntegerEdit with a NumberEditModel, so the trip count is edited as a
     * whole number. The keyboard type is taken over from the table control.
     */
    private fun getNumberOfTripsControl(
        controlResult: ControlResult,
        euroTableEditEmptyRowValueResult: EuroTableEditFKRowValueResult?,
        sectionIndex: Int,
        rowIndex: Int,
        colIndex: Int,
        isLastEditableControlInParagraph: Boolean
    ): BaseControlModel {
        return NumberEditModel(
            type = ControlTypeResult.IntegerEdit,
            value = if (euroTableEditEmptyRowValueResult != null)
                EuroTableEditUtil.getNumberOfTripsFromEmptyRow(euroTableEditEmptyRowValueResult)
            else EuroTableEditUtil.getNumberOfTripsValue(controlResult.value, rowIndex),
            name = controlResult.name + "_number_of_trips_col",
            controlState = ControlState.DEFAULT,
            label = LabelFieldModel(
                NUMBER_OF_TRIPS, false,
                controlResult.showLabelInControl
            ),
            controlContext = ControlContext.EURO_TABLE_EDIT,
            dialogPath = controlResult.targetDialogPath.orEmpty(),
            updateState = null,
            dueState = null,
            isEnabled = true,
            hasOnlyIgnoredPlausis = false,
            indexModel = IndexModel(
                1, sectionIndex, 0, 0, rowIndex, colIndex,
                tableName = controlResult.name
            ),
            appearance = controlResult.appearance?.patternModel?.patternForNumberOfTripsCol.let {
                // The appearance is always non-null. It carries patternForNumberOfTripsCol, or
                // null in that slot when the pattern is absent.
                AppearanceModel(
                    PatternModel(null, it, null, null, null, null, null, null),
                    null, null, null
                )
            },
            plausis = mapEuroTablePlausi(controlResult, colIndex, rowIndex),
            state = controlResult.getState(),
                        keyBoardType = controlResult.keyboardType
        )
    }

    /**
     * Mirrors getDistanceControl with the km-traveled getters, the "_km_traveled_col" name and
     * patternForKmTraveledCol. It keeps the km unit and the always-built appearance.
     */
    private fun getKmTraveledControl(
        controlResult: ControlResult,
        euroTableEditEmptyRowValueResult: EuroTableEditFKRowValueResult?,
        sectionIndex: Int,
        rowIndex: Int,
        colIndex: Int,
        isLastEditableControlInParagraph: Boolean
    ): BaseControlModel {
        return MapsEditModel(
            type = ControlTypeResult.MapsEdit,
            value = MapsModel(
                distance = if (euroTableEditEmptyRowValueResult != null)
                    EuroTableEditUtil.getKmTraveledFromEmptyRow(euroTableEditEmptyRowValueResult)
                else EuroTableEditUtil.getKmTraveledValue(controlResult.value, rowIndex)
            ),
            name = controlResult.name + "_km_traveled_col",
            controlState = ControlState.DEFAULT,
            label = LabelFieldModel(
                KM_TRAVELED, false,
                controlResult.showLabelInControl
            ),
            controlContext = ControlContext.EURO_TABLE_EDIT,
            dialogPath = controlResult.targetDialogPath.orEmpty(),
            updateState = null,
            dueState = null,
            isEnabled = true,
            hasOnlyIgnoredPlausis = false,
            indexModel = IndexModel(
                1, sectionIndex, 0, 0, rowIndex, colIndex,
                tableName = controlResult.name
            ),
            appearance = controlResult.appearance?.patternModel?.patternForKmTraveledCol.let {
                AppearanceModel(
                    PatternModel(null, it, null, null, null, KM_UNIT, null, null),
                    null, null, null
                )
            },
            plausis = mapEuroTablePlausi(controlResult, colIndex, rowIndex),
            state = controlResult.getState()
        )
    }

    /**
     * Builds the row-sum euro-edit control. A data-row sum is turned into a string with
     * ?.toString, so a missing sum stays null rather than becoming text. Unlike the other numeric
     * columns, its appearance comes from getSumAppearance and can be null.
     */
    private fun getSumControl(
        controlResult: ControlResult,
        euroTableEditEmptyRowValueResult: EuroTableEditFKRowValueResult?,
        sectionIndex: Int,
        rowIndex: Int,
        colIndex: Int
    ): BaseControlModel {
        return EuroEditModel(
            type = ControlTypeResult.EuroEdit,
            value = if (euroTableEditEmptyRowValueResult != null)
                EuroTableEditUtil.getFkSumFromEmptyRow(euroTableEditEmptyRowValueResult)
            else EuroTableEditUtil.getSumValue(controlResult.value, rowIndex)?.toString(),
            name = controlResult.name + "_sum_col",
            controlState = ControlState.DEFAULT,
            label = LabelFieldModel(
                SUM, false,
                controlResult.showLabelInControl
            ),
            controlContext = ControlContext.EURO_TABLE_EDIT,
            dialogPath = controlResult.targetDialogPath.orEmpty(),
            updateState = null,
            dueState = null,
            isEnabled = true,
            hasOnlyIgnoredPlausis = false,
            indexModel = IndexModel(
                1, sectionIndex, 0, 0, rowIndex, colIndex,
                tableName = controlResult.name
            ),
            appearance = getSumAppearance(controlResult),
            plausis = mapEuroTablePlausi(controlResult, colIndex, rowIndex),
            state = controlResult.getState(),
                        totalDisplayValue = getFormattedSum(controlResult)
        )
    }

    /**
     * Lists the vehicle options for the combo box. When no vehicle is chosen yet, a "Bitte
     * auswählen" placeholder is placed first. Then each entry of vehicleKeyValueList that has at
     * least one cell adds one choice. For example, an empty value and two vehicles give three
     * choices. A set value and a null list give an empty list.
     */
    private fun getVehicleChoices(controlResult: ControlResult, hasAlreadyValue: Boolean): List<ComboBoxChoiceModel> {
        return mutableListOf<ComboBoxChoiceModel>().apply {
            if (!hasAlreadyValue) add(ComboBoxChoiceModel("Bitte auswählen", "Bitte auswählen", true))
            controlResult.value?.vehicleKeyValueList?.forEach { vehicle ->
                if (!vehicle.cells.isNullOrEmpty()) {
                    // Only the first cell of each vehicle entry is read. Its value is used as the
                    // choice key and its text as the label.
                    val vehicleCol = vehicle.cells[0]
                    add(ComboBoxChoiceModel(vehicleCol.value, vehicleCol.text, true))
                }
            }
        }
    }

    /**
     * Returns null when the control has no pattern model. Otherwise it copies format,
     * patternForSumCol, unit and displayPatternForTotal into the first, second, sixth and eighth
     * PatternModel slots and leaves the rest null.
     */
    private fun getSumAppearance(controlResult: ControlResult): AppearanceModel? {
        return controlResult.appearance?.patternModel?.let {
            AppearanceModel(
                patternModel = PatternModel(
                    it.format,
                    it.patternForSumCol,
                    null,
                    null,
                    null,
                    controlResult.appearance?.patternModel?.unit,
                    null,
                    it.displayPatternForTotal
                ),
                null, null, null
            )
        }
    }

    /**
     * Builds the radio group that switches between table input and direct input of the total. The
     * group value is typed Any? because it holds either a SelectedTableView or the Int 0. The name
     * is required to be non-null: the !! throws when it is null.
     */
    override fun getSelectionRadioGroup(controlResult: ControlResult): BaseControlModel {
        // 0 stands for the direct input of the total amount
        val selectedType: Any? =
            if (controlResult.value?.selectedType != null && controlResult.value?.selectedType != SelectedTableView.ETT_FK_NONE)
                // For example, ETT_ANZAHL_FAHRTEN is used as the value as it stands. A null
                // selectedType or ETT_FK_NONE falls through to 0, which matches the direct-input
                // button.
                controlResult.value?.selectedType
            else
                0

        // The complex-input button's value is initialType, or ETT_GEFAHRENE_KM when initialType is
        // null. A table selection therefore marks that button only when it equals that value. The
        // IndexModel is all zeros with null row and column, and the group has no plausis.
        return RadioGroupModel(
            type = ControlTypeResult.RadioGroup,
            value = selectedType,
            name = controlResult.name!!,
            controlState = ControlState.DEFAULT,
            label = null,
            controlContext = ControlContext.EURO_TABLE_EDIT,
            dialogPath = controlResult.targetDialogPath.orEmpty(),
            updateState = null,
            dueState = null,
            isEnabled = true,
            indexModel = IndexModel(0, 0, 0, 0, null, null, tableName = controlResult.name),
            radioButtonList = listOf(
                RadioButtonModel(COMPLEX_INPUT, controlResult.value?.initialType ?: SelectedTableView.ETT_GEFAHRENE_KM),
                RadioButtonModel(SIMPLE_INPUT, 0)
            ),
            plausis = listOf(),
            stateModel = controlResult.getState(),
            hasOnlyIgnoredPlausis = false
        )
    }

    /**
     * Uses the same test as getSelectionRadioGroup, so the radio value and the mode agree. Any
     * non-null selectedType other than ETT_FK_NONE gives TABLE_INPUT. Null or ETT_FK_NONE gives
     * DIRECT_INPUT.
     */
    override fun determineTableMode(controlResult: ControlResult): EuroTableMode {
        return if (controlResult.value?.selectedType != null
            && controlResult.value?.selectedType != SelectedTableView.ETT_FK_NONE
        ) EuroTableMode.TABLE_INPUT
        else EuroTableMode.DIRECT_INPUT
    }
}
