/*
 * Converts a server ControlResult for a euro table of trips into dialog UI models: a radio group
 * that switches between table input and a single total, and a list of table rows. getServerValue
 * delegates to getRows. That method builds a template empty row, then one row per server row, then
 * a closing sum row. The server's selectedType picks one of four column layouts. Each column pairs
 * a get...Col wrapper with a get...Control builder that reads through EuroTableValues, either from
 * the empty-row values or from the server row at rowIndex. The empty-row and per-row column
 * builders must list the same columns in the same order, because each working row is compared with
 * the template row. A two-column reduced view is added per row, and plausis and formatted totals
 * come from helpers not defined in this class.
 */
package de.priraria.steuerphone.global.parser.impl

import controlresult.toStateModel
import de.priraria.core.network.api.modules.dialog.entities.BidirectionalCheck
import de.priraria.core.network.api.modules.dialog.entities.ControlResult
import de.priraria.core.network.api.modules.dialog.entities.ControlTypeResult
import de.priraria.core.network.api.modules.dialog.entities.EuroTableEditFKRowValueResult
import de.priraria.core.network.api.modules.dialog.entities.MapsModel
import de.priraria.core.network.api.modules.dialog.entities.SelectedTableView
import de.priraria.steuerphone.feature.dialogInput.view.control.model.AppearanceModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ComboBoxChoiceModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ComboBoxModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlContext
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlState
import de.priraria.steuerphone.feature.dialogInput.view.control.model.DateEditModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.EURO_TABLE_EDIT_EMPTY_ROW_INDEX
import de.priraria.steuerphone.feature.dialogInput.view.control.model.EURO_TABLE_EDIT_SUM_ROW_INDEX
import de.priraria.steuerphone.feature.dialogInput.view.control.model.EuroEditModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.EuroTableEditColModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.EuroTableEditColTitle
import de.priraria.steuerphone.feature.dialogInput.view.control.model.EuroTableEditColValue
import de.priraria.steuerphone.feature.dialogInput.view.control.model.EuroTableEditReducedViewColModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.EuroTableEditRowModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.EuroTableMode
import de.priraria.steuerphone.feature.dialogInput.view.control.model.EuroTablePrintModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.IndexModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.LabelFieldModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.MapsEditModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.NumberEditModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.PatternModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.RadioButtonModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.RadioGroupModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.StringEditModel

import kotlin.Pair

import eurotable.EuroTableValues

import qh.toSpanned


/**
 * Parser for the EuroTableEditFK control. It hands the date-edit parser to
 * EuroTableEditControlParser and overrides three things: mode detection, the selection radio group
 * and the construction of the server value.
 */
class EuroTableEditFkControlParser(
    dateEditControlParser: BaseControlParser<DateEditModel>
) : EuroTableEditControlParser(dateEditControlParser) {

    /**
     * Binds this parser to ControlTypeResult.EuroTableEditFK, the control type whose results it
     * converts.
     */
    override val type: ControlTypeResult = ControlTypeResult.EuroTableEditFK

    /**
     * Constants shared by every builder below. The strings become visible labels and titles, and
     * the two numbers feed the index and pattern models.
     */
    companion object {
        /**
         * Title of the single reduced-view column of the closing sum row. It is shown bold next to
         * the total from getFormattedSum.
         */
        private const val ENTIRE_AMOUNT_SUM_ROW = "Gesamtsumme"
        /**
         * Paragraph index written into the IndexModel of every cell control built here. The
         * selection radio group uses paragraph 0, so the switch and the grid cells never share a
         * paragraph index.
         */
        private const val EURO_TABLE_PARAGRAPH_INDEX = 1

        // Eingabetypen Fahrtkosten
        private const val COMPLEX_INPUT = "Unterstützte Eingabe"
        /**
         * Labels of the two radio buttons. COMPLEX_INPUT goes with the table-view value, and
         * SIMPLE_INPUT goes with the value 0 that getSelectionRadioGroup also uses when nothing is
         * selected.
         */
        private const val SIMPLE_INPUT = "Gesamtbetrag eingeben"

        // Spaltentitel
        private const val DESTINATION = "Fahrtziel"
        /**
         * Each column title becomes the LabelFieldModel text of its cell control, and the col
         * wrappers read it back through label.value as colTitle. DESTINATION, VEHICLE and SUM also
         * title the reduced-view columns directly.
         */
        private const val VEHICLE = "Fahrzeug"
        private const val KM_TRAVELED = "gefahrene km"
        private const val KM_AMOUNT = "€/km"
        private const val SUM = "Summe"
        private const val NUMBER_OF_TRIPS = "Anzahl Fahrten"
        private const val DISTANCE = "Entfernung"

        /**
         * Unit placed in the PatternModel of both map-based distance columns, km traveled and
         * distance. The sum column takes its unit from the server appearance instead.
         */
        private const val KM_UNIT = "km"
    }

    /**
     * Only a missing selection or ETT_FK_NONE means direct entry of one total. Any other
     * SelectedTableView value yields TABLE_INPUT, and the column builders then select their layout
     * from that same value.
     */
    override fun determineTableMode(controlResult: ControlResult): EuroTableMode {
        return when(controlResult.value?.selectedType) {
            SelectedTableView.ETT_FK_NONE -> {
                EuroTableMode.DIRECT_INPUT
            }
            // A null here can come from a null value or from an unset selectedType. Both fall back
            // to direct input, consistent with the radio group's use of 0 for null.
            null -> {
                // Default value
                EuroTableMode.DIRECT_INPUT
            }
            else -> {
                // Table input covers the four layouts handled by the column builders below; any
                // other value reaching them yields no columns.
                EuroTableMode.TABLE_INPUT
            }
        }
    }

    /**
     * Builds the switch between assisted table input and a single total amount. The table button
     * carries initialType, or ETT_GEFAHRENE_KM when that is missing, and the simple button carries 0. A
     * null name throws, since it is the group's valueName.
     */
    override fun getSelectionRadioGroup(controlResult: ControlResult): ControlModel {
        // Without a selected table view (or with ETT_FK_NONE) the simple input is selected
        val selectedType = controlResult.value?.selectedType
        // Typed Any because it is either the Int 0 or a SelectedTableView. The 0 equals the simple
        // button's value. A SelectedTableView equals the table button's value only when it matches
        // initialType, or ETT_GEFAHRENE_KM when initialType is null.
        val selectedTableType: Any =
            if (selectedType == null || selectedType == SelectedTableView.ETT_FK_NONE) 0 else selectedType

        // The group is indexed at paragraph, block, cell and control 0, with no table row or
        // column, and uses the control name as tableName. This keeps it outside the cell grid,
        // which uses EURO_TABLE_PARAGRAPH_INDEX.
        return RadioGroupModel(
            type = ControlTypeResult.RadioGroup,
            value = selectedTableType,
            name = controlResult.name
                ?: throw NullPointerException("Error getting radioGroupSelection. controlResult.name must not be null"),
            controlState = ControlState.DEFAULT,
            label = null,
            controlContext = ControlContext.EURO_TABLE_EDIT,
            dialogPath = controlResult.targetDialogPath ?: "",
            updateState = null,
            dueState = null,
            isEnabled = true,
            indexModel = IndexModel(
                paragraphIndex = 0,
                blockIndex = 0,
                cellIndex = 0,
                controlIndex = 0,
                tableRowIndex = null,
                tableColIndex = null,
                tableName = controlResult.name
            ),
            radioButtonList = arrayListOf(
                RadioButtonModel(
                    label = COMPLEX_INPUT,
                    value = controlResult.value?.initialType ?: SelectedTableView.ETT_GEFAHRENE_KM
                ),
                RadioButtonModel(
                    label = SIMPLE_INPUT,
                    value = 0
                )
            ),
            state = controlResult.toStateModel(),
            plausis = arrayListOf(),
            hasOnlyIgnoredPlausis = false
        )
    }

    /**
     * Returns the whole row list plus, as the second element, its first entry, which is the
     * template empty row. Both are null when the server sends no working rows. Both are also null
     * when EuroTableValues finds no empty-row values, because getRows then returns null.
     */
    override fun getServerValue(
        controlResult: ControlResult,
        label: LabelFieldModel?
    ): Pair<List<EuroTableEditRowModel>?, EuroTableEditRowModel?> {
        // isNullOrEmpty treats a null value, null rows and an empty list alike. Any of the three
        // skips row building entirely, so no empty row or sum row is shown either.
        val hasWorkingRowsInTable = !controlResult.value?.rows.isNullOrEmpty()

        return if (hasWorkingRowsInTable) {
            val rows = getRows(controlResult, label)
            // Whenever getRows returns a list, its first entry is the empty row it added first. A
            // null list makes this null through the safe call.
            val emptyRow = rows?.get(0)
            Pair(rows, emptyRow)
        } else {
            // Both halves are null together, so callers can test either one to know whether a
            // table exists.
            Pair(null, null)
        }
    }

    /**
     * Builds the ordered row list: template empty row, working rows, sum row. It returns null when
     * there are no empty-row values, and then no rows are produced even if the server sent working
     * rows.
     */
    private fun getRows(
        controlResult: ControlResult,
        label: LabelFieldModel?
    ): List<EuroTableEditRowModel>? {
        // These values seed the template row and also serve as the reference each working row is
        // measured against in rowEqualsEmptyRow.
        val emptyRowValues = EuroTableValues.emptyRowOf(controlResult)
        if (emptyRowValues != null) {
            // Computed once and reused. It becomes the empty row's columns and is passed to
            // rowEqualsEmptyRow for every working row, so every comparison uses the same template
            // instance.
            val emptyRowCols = getEmptyRowCols(controlResult, emptyRowValues)
            val rows = mutableListOf<EuroTableEditRowModel>()

            // Add empty row
            val emptyPrintModel = EuroTablePrintModel(
                controlResult.value?.print?.printValue ?: false,
                controlResult.value?.print?.showPrintTableCheckbox ?: false
            )
            // The empty row carries EURO_TABLE_EDIT_EMPTY_ROW_INDEX instead of a list position,
            // has no reduced view and no due state, and its badge is off. Being added first puts
            // it at position 0, which getServerValue relies on.
            rows.add(
                EuroTableEditRowModel(
                    reducedViewCols = null,
                    cols = emptyRowCols,
                    isEmptyRow = true,
                    printModel = emptyPrintModel,
                    rowIndex = EURO_TABLE_EDIT_EMPTY_ROW_INDEX,
                    label = label?.value ?: "",
                    isSumRow = false,
                    equalsEmptyRow = null,
                    showErrorBadge = false,
                    rowOverviewDescription = null
                )
            )

            // Add working rows
            EuroTableValues.rows(controlResult.value)?.forEachIndexed { index, tableRowResult ->
                val editModelCols = getColsForRow(controlResult, index)

                // index comes from forEachIndexed over the server rows. It is 0-based and equals
                // the rowIndex that the EuroTableValues ...At accessors and mapEuroTablePlausi
                // receive, so each working row sits at list position index + 1. The print flags
                // are the table-wide ones, defaulting to false, and are the same for every row.
                val printModelTable = EuroTablePrintModel(
                    controlResult.value?.print?.printValue ?: false,
                    controlResult.value?.print?.showPrintTableCheckbox ?: false
                )
                // True when rowContainsNotIgnoredPlausis finds, for this row index, at least one
                // plausi that is not ignored. The value drives the row's error badge.
                val containsAnyNotIgnoredPlausis = rowContainsNotIgnoredPlausis(controlResult, index)

                // The reduced-view columns come from the same selectedType as the full columns.
                // equalsEmptyRow stores rowEqualsEmptyRow's comparison of this row's cells with
                // the template's cells. When getColsForRow returns null, that null is what gets
                // compared.
                val rowModel = EuroTableEditRowModel(
                    reducedViewCols = getReducedViewColsForRow(
                        controlResult.value?.selectedType,
                        controlResult,
                        index
                    ),
                    cols = editModelCols,
                    isEmptyRow = false,
                    printModel = printModelTable,
                    rowIndex = index,
                    label = label?.value ?: "",
                    isSumRow = false,
                    equalsEmptyRow = rowEqualsEmptyRow(emptyRowCols, editModelCols),
                    showErrorBadge = containsAnyNotIgnoredPlausis,
                    rowOverviewDescription = tableRowResult.rowOverviewDescription
                )
                // Assigned after construction, not passed in the constructor call. It copies the
                // server row's state onto the model.
                rowModel.dueState = tableRowResult.state
                // Rows are appended in server order, so the list order follows the server's row
                // order.
                rows.add(rowModel)
            }

            // Add row for sum
            rows.add(
                EuroTableEditRowModel(
                    reducedViewCols = arrayListOf(
                        EuroTableEditReducedViewColModel(
                            euroTableEditColTitle = EuroTableEditColTitle(
                                ENTIRE_AMOUNT_SUM_ROW.toSpanned()
                            ),
                            euroTableEditColValue = EuroTableEditColValue(
                                (getFormattedSum(controlResult)).toSpanned()
                            ),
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
            )

            // The list holds working rows + 2 entries. For example, 3 server rows give position 0
            // for the empty row and positions 1 to 3 for rowIndex 0 to 2. Position 4 is the sum
            // row, which has EURO_TABLE_EDIT_SUM_ROW_INDEX, no cols, no print model and a single
            // bold total column.
            return rows
        } else {
            // Reached only when emptyRowOf finds no template values; the caller then passes null
            // on for both the rows and the empty row.
            return null
        }
    }

    /**
     * Builds the template row's columns from the empty-row values. No rowIndex is passed, so every
     * column gets rowIndex -1. An unhandled selectedType returns an empty list, whereas
     * getColsForRow returns null for the same case.
     */
    private fun getEmptyRowCols(
        controlResult: ControlResult,
        emptyRowValues: EuroTableEditFKRowValueResult
    ): ArrayList<EuroTableEditColModel> {
        val cols = arrayListOf<EuroTableEditColModel>()

        // Each case here must match getColsForRow in column kind, order and colBlockIndex. Both
        // results are compared in rowEqualsEmptyRow, and plausis are mapped by the same colIndex.
        when(controlResult.value?.selectedType) {
            // Km-traveled layout with destination: destination, vehicle, km traveled, rate and sum
            // at indexes 0 to 4. The plain ETT_GEFAHRENE_KM case further down drops the
            // destination and shifts the rest down by one.
            SelectedTableView.ETT_GEFAHRENE_KM_MIT_FAHRTZIEL -> {
                cols.add(getDestinationCol(controlResult, emptyRowValues, 0))
                cols.add(getVehicleCol(controlResult, emptyRowValues, 1))
                cols.add(getKmTraveledCol(controlResult, emptyRowValues, 2))
                cols.add(getKmAmountCol(controlResult, emptyRowValues, 3))
                cols.add(getSumCol(controlResult, emptyRowValues, 4))

            }
            // Trip-count layout: vehicle, trip count, distance, rate and sum at indexes 0 to 4. It
            // uses a distance column instead of a km-traveled column.
            SelectedTableView.ETT_ANZAHL_FAHRTEN -> {
                cols.add(getVehicleCol(controlResult, emptyRowValues, 0))
                cols.add(getNumberOfTripsCol(controlResult, emptyRowValues, 1))
                cols.add(getDistanceCol(controlResult, emptyRowValues, 2))
                cols.add(getKmAmountCol(controlResult, emptyRowValues, 3))
                cols.add(getSumCol(controlResult, emptyRowValues, 4))
            }
            // Trip-count layout with destination: destination first, then the trip-count columns,
            // giving six columns at indexes 0 to 5.
            SelectedTableView.ETT_ANZAHL_FAHRTEN_MIT_FAHRTZIEL -> {
                cols.add(getDestinationCol(controlResult, emptyRowValues, 0))
                cols.add(getVehicleCol(controlResult, emptyRowValues, 1))
                cols.add(getNumberOfTripsCol(controlResult, emptyRowValues, 2))
                cols.add(getDistanceCol(controlResult, emptyRowValues, 3))
                cols.add(getKmAmountCol(controlResult, emptyRowValues, 4))
                cols.add(getSumCol(controlResult, emptyRowValues, 5))
            }
            // Smallest layout, four columns at indexes 0 to 3. This is also the view the table
            // button defaults to when initialType is null.
            SelectedTableView.ETT_GEFAHRENE_KM -> {
                cols.add(getVehicleCol(controlResult, emptyRowValues, 0))
                cols.add(getKmTraveledCol(controlResult, emptyRowValues, 1))
                cols.add(getKmAmountCol(controlResult, emptyRowValues, 2))
                cols.add(getSumCol(controlResult, emptyRowValues, 3))
            }
            else -> {
                // Check table mode before invoking getRows()
            }
        }
        // For an unhandled view this list is empty. The template row still gets built, just
        // without cells.
        return cols
    }

    /**
     * Builds one working row's columns by reading the server row at rowIndex. colBlockIndex is the
     * column position and becomes both the blockIndex and the colIndex of the control.
     */
    private fun getColsForRow(
        controlResult: ControlResult,
        rowIndex: Int
    ): ArrayList<EuroTableEditColModel>? {
        // A fresh list per row, so no row shares its column list with another row or with the
        // template.
        val cols = arrayListOf<EuroTableEditColModel>()

        when(controlResult.value?.selectedType) {
            SelectedTableView.ETT_GEFAHRENE_KM_MIT_FAHRTZIEL -> {
                // The named arguments leave emptyRowValues at its null default. That sends every
                // control builder down its row-at-rowIndex branch.
                cols.add(getDestinationCol(controlResult = controlResult, colBlockIndex = 0, rowIndex = rowIndex))
                cols.add(getVehicleCol(controlResult = controlResult, colBlockIndex = 1, rowIndex = rowIndex))
                cols.add(getKmTraveledCol(controlResult = controlResult, colBlockIndex = 2, rowIndex = rowIndex))
                cols.add(getKmAmountCol(controlResult = controlResult, colBlockIndex = 3, rowIndex = rowIndex))
                cols.add(getSumCol(controlResult = controlResult, colBlockIndex = 4, rowIndex = rowIndex))
            }
            SelectedTableView.ETT_ANZAHL_FAHRTEN -> {
                cols.add(getVehicleCol(controlResult = controlResult, colBlockIndex = 0, rowIndex = rowIndex))
                cols.add(getNumberOfTripsCol(controlResult = controlResult, colBlockIndex = 1, rowIndex = rowIndex))
                cols.add(getDistanceCol(controlResult = controlResult, colBlockIndex = 2, rowIndex = rowIndex))
                cols.add(getKmAmountCol(controlResult = controlResult, colBlockIndex = 3, rowIndex = rowIndex))
                cols.add(getSumCol(controlResult = controlResult, colBlockIndex = 4, rowIndex = rowIndex))
            }
            SelectedTableView.ETT_ANZAHL_FAHRTEN_MIT_FAHRTZIEL -> {
                cols.add(getDestinationCol(controlResult = controlResult, colBlockIndex = 0, rowIndex = rowIndex))
                cols.add(getVehicleCol(controlResult = controlResult, colBlockIndex = 1, rowIndex = rowIndex))
                cols.add(getNumberOfTripsCol(controlResult = controlResult, colBlockIndex = 2, rowIndex = rowIndex))
                cols.add(getDistanceCol(controlResult = controlResult, colBlockIndex = 3, rowIndex = rowIndex))
                cols.add(getKmAmountCol(controlResult = controlResult, colBlockIndex = 4, rowIndex = rowIndex))
                cols.add(getSumCol(controlResult = controlResult, colBlockIndex = 5, rowIndex = rowIndex))
            }
            SelectedTableView.ETT_GEFAHRENE_KM -> {
                cols.add(getVehicleCol(controlResult = controlResult, colBlockIndex = 0, rowIndex = rowIndex))
                cols.add(getKmTraveledCol(controlResult = controlResult, colBlockIndex = 1, rowIndex = rowIndex))
                cols.add(getKmAmountCol(controlResult = controlResult, colBlockIndex = 2, rowIndex = rowIndex))
                cols.add(getSumCol(controlResult = controlResult, colBlockIndex = 3, rowIndex = rowIndex))
            }
            else -> {
                // Check table mode before invoking this method.
                return null
            }
        }
        // Non-null only for the four handled layouts; its size ranges from four to six columns
        // depending on the view.
        return cols
    }

    /**
     * All column wrappers share this shape. A null rowIndex, meaning the template row, becomes -1
     * for both the control's index model and the column model. colBlockIndex doubles as block and
     * column index, and the title is read back from the control's label.
     */
    private fun getDestinationCol(
        controlResult: ControlResult,
        emptyRowValues: EuroTableEditFKRowValueResult? = null,
        colBlockIndex: Int,
        rowIndex: Int? = null
    ): EuroTableEditColModel {
        // The same -1 reaches the control builder, so the IndexModel and the plausi lookup of a
        // template cell both use row -1.
        val destinationControl = getDestinationControl(
            controlResult = controlResult,
            euroTableEditEmptyRowValueResult = emptyRowValues,
            blockIndex = colBlockIndex,
            rowIndex = rowIndex ?: -1,
            colIndex = colBlockIndex
        )
        return EuroTableEditColModel(
            rowIndex = rowIndex ?: -1,
            colIndex = colBlockIndex,
            control = destinationControl,
            colTitle = destinationControl.label?.value
        )
    }

    /**
     * Destination text cell. It reads the empty-row destination when template values are given,
     * otherwise the destination of the server row at rowIndex. Plausis are matched by colIndex and
     * rowIndex, so the template row looks them up with -1.
     */
    private fun getDestinationControl(
        controlResult: ControlResult,
        euroTableEditEmptyRowValueResult: EuroTableEditFKRowValueResult?,
        blockIndex: Int,
        rowIndex: Int,
        colIndex: Int,
    ): ControlModel {
        val destinationVal = if (euroTableEditEmptyRowValueResult != null) { // Empty row
            EuroTableValues.destinationOf(euroTableEditEmptyRowValueResult)
        } else { // Row at rowIndex
            EuroTableValues.destinationAt(controlResult.value, rowIndex)
        }
        // Cell controls are named after the table control plus a per-column suffix, so the same
        // column shares one name across all rows. They are told apart only by the IndexModel.
        return StringEditModel(
            type = ControlTypeResult.StringEdit,
            value = destinationVal,
            name = controlResult.name + "_destination_col",
            controlState = ControlState.DEFAULT,
            label = LabelFieldModel(DESTINATION, false, true),
            controlContext = ControlContext.EURO_TABLE_EDIT,
            dialogPath = controlResult.targetDialogPath ?: "",
            updateState = null,
            dueState = null,
            isEnabled = true,
            appearance = AppearanceModel(null, null, null, null),
            indexModel = IndexModel(
                paragraphIndex = EURO_TABLE_PARAGRAPH_INDEX,
                blockIndex = blockIndex,
                cellIndex = 0,
                controlIndex = 0,
                tableRowIndex = rowIndex,
                tableColIndex = colIndex,
                tableName = controlResult.name
            ),
            plausis = mapEuroTablePlausi(controlResult, colIndex, rowIndex),
            state = controlResult.toStateModel(),
            hasOnlyIgnoredPlausis = false
        )
    }

    /**
     * Wrapper for the km-traveled cell, using the same -1 convention for the template row.
     */
    private fun getKmTraveledCol(
        controlResult: ControlResult,
        emptyRowValues: EuroTableEditFKRowValueResult? = null,
        colBlockIndex: Int,
        rowIndex: Int? = null
    ): EuroTableEditColModel {
        val traveledControl = getKmTraveledControl(
            controlResult = controlResult,
            euroTableEditEmptyRowValueResult = emptyRowValues,
            blockIndex = colBlockIndex,
            rowIndex = rowIndex ?: -1,
            colIndex = colBlockIndex
        )

        return EuroTableEditColModel(
            rowIndex = rowIndex ?: -1,
            colIndex = colBlockIndex,
            control = traveledControl,
            colTitle = traveledControl.label?.value
        )
    }

    /**
     * Map-based km-traveled cell. The distance comes from the row and the start point is
     * table-wide. The map's calculation destination prefers the table-wide destinationPointValue
     * over the row's own destination.
     */
    private fun getKmTraveledControl(
        controlResult: ControlResult,
        euroTableEditEmptyRowValueResult: EuroTableEditFKRowValueResult?,
        blockIndex: Int,
        rowIndex: Int,
        colIndex: Int,
    ): ControlModel {
        // For example, with destinationPointValue null and a row destination X, both
        // destinationPoint and distanceCalculationMapDestinationPoint are X. A non-null
        // destinationPointValue replaces only the second one.
        val mapsModel = if (euroTableEditEmptyRowValueResult != null) { // Empty row
            MapsModel(
                distance = EuroTableValues.kmTraveledOf(euroTableEditEmptyRowValueResult),
                startPoint = controlResult.value?.startPointValue,
                destinationPoint = EuroTableValues.destinationOf(euroTableEditEmptyRowValueResult),
                distanceCalculationMapDestinationPoint = controlResult.value?.destinationPointValue ?: EuroTableValues.destinationOf(euroTableEditEmptyRowValueResult),
                saveStartPoint = true
            )
        } else { // Row at rowIndex
            MapsModel(
                distance = EuroTableValues.kmTraveledAt(controlResult.value, rowIndex),
                startPoint = controlResult.value?.startPointValue,
                destinationPoint = EuroTableValues.destinationAt(controlResult.value, rowIndex),
                distanceCalculationMapDestinationPoint = controlResult.value?.destinationPointValue ?: EuroTableValues.destinationAt(controlResult.value, rowIndex),
                saveStartPoint = true
            )
        }

        // saveStartPoint is true for this column in every case, unlike the distance column. The
        // bidirectional check shows a checkbox that defaults to false, and the pattern combines
        // patternForKmTraveledCol with KM_UNIT in the sixth slot.
        return MapsEditModel(
            type = ControlTypeResult.MapsEdit,
            value = mapsModel,
            name = controlResult.name + "_km_traveled_col",
            controlState = ControlState.DEFAULT,
            label = LabelFieldModel(KM_TRAVELED, false, true),
            controlContext = ControlContext.EURO_TABLE_EDIT,
            dialogPath = controlResult.targetDialogPath ?: "",
            updateState = null,
            dueState = null,
            isEnabled = true,
            appearance = AppearanceModel(PatternModel(null, controlResult.appearance?.patternModel?.patternForKmTraveledCol, null, null, null, KM_UNIT, null, null, null), null, null, null),
            indexModel = IndexModel(
                paragraphIndex = EURO_TABLE_PARAGRAPH_INDEX,
                blockIndex = blockIndex,
                cellIndex = 0,
                controlIndex = 0,
                tableRowIndex = rowIndex,
                tableColIndex = colIndex,
                tableName = controlResult.name
            ),
            plausis = mapEuroTablePlausi(controlResult, colIndex, rowIndex),
            state = controlResult.toStateModel(),
            hasOnlyIgnoredPlausis = false,
            bidirectionalCheck = BidirectionalCheck(
                showCheckBox = true,
                defaultValue = false
            ),
            mapsFactor = controlResult.mapsFactor
        )
    }

    /**
     * Wrapper for the rate cell. It builds the column model positionally in the order rowIndex,
     * colIndex, control, title.
     */
    private fun getKmAmountCol(
        controlResult: ControlResult,
        emptyRowValues: EuroTableEditFKRowValueResult? = null,
        colBlockIndex: Int,
        rowIndex: Int? = null
    ): EuroTableEditColModel {
        val kmAmountControl = getKmAmountControl(
            controlResult = controlResult,
            euroTableEditEmptyRowValueResult = emptyRowValues,
            blockIndex = colBlockIndex,
            rowIndex = rowIndex ?: -1,
            colIndex = colBlockIndex
        )
        
        return EuroTableEditColModel(rowIndex ?: -1, colBlockIndex, kmAmountControl, kmAmountControl.label?.value)
    }

    /**
     * Rate cell, built as a disabled EuroEdit, so the row's rate is displayed but cannot be
     * edited. Its pattern is displayPatternForKmAmountCol. Like the sum cell, it carries the table
     * total from getFormattedSum as totalDisplayValue.
     */
    private fun getKmAmountControl(
        controlResult: ControlResult,
        euroTableEditEmptyRowValueResult: EuroTableEditFKRowValueResult?,
        blockIndex: Int,
        rowIndex: Int,
        colIndex: Int,
    ): ControlModel {
        val controlValue = if (euroTableEditEmptyRowValueResult != null) { // Empty row
            EuroTableValues.kmAmountOf(euroTableEditEmptyRowValueResult)
        } else { // Row at rowIndex
            EuroTableValues.kmAmountAt(controlResult.value, rowIndex)
        }

        // The total is recomputed for each cell through getFormattedSum rather than shared, so
        // every row gets the same table-wide figure.
        return EuroEditModel(
            type = ControlTypeResult.EuroEdit,
            value = controlValue,
            name = controlResult.name + "_km_amount_col",
            controlState = ControlState.DEFAULT,
            label = LabelFieldModel(KM_AMOUNT, false, true),
            controlContext = ControlContext.EURO_TABLE_EDIT,
            dialogPath = controlResult.targetDialogPath ?: "",
            updateState = null,
            dueState = null,
            isEnabled = false,
            appearance = AppearanceModel(PatternModel(null, controlResult.appearance?.patternModel?.displayPatternForKmAmountCol, null, null, null, null, null, null, null), null, null, null),
            indexModel = IndexModel(
                paragraphIndex = EURO_TABLE_PARAGRAPH_INDEX,
                blockIndex = blockIndex,
                cellIndex = 0,
                controlIndex = 0,
                tableRowIndex = rowIndex,
                tableColIndex = colIndex,
                tableName = controlResult.name
            ),
            plausis = mapEuroTablePlausi(controlResult, colIndex, rowIndex),
            state = controlResult.toStateModel(),
            hasOnlyIgnoredPlausis = false,
            totalDisplayValue = getFormattedSum(controlResult)
        )
    }

    /**
     * Wrapper for the trip-count cell, following the same conventions as the other wrappers.
     */
    private fun getNumberOfTripsCol(
        controlResult: ControlResult,
        emptyRowValues: EuroTableEditFKRowValueResult? = null,
        colBlockIndex: Int,
        rowIndex: Int? = null
    ): EuroTableEditColModel {
        val numberOfTripsControl = getNumberOfTripsControl(
            controlResult = controlResult,
            euroTableEditEmptyRowValueResult = emptyRowValues,
            blockIndex = colBlockIndex,
            rowIndex = rowIndex ?: -1,
            colIndex = colBlockIndex
        )

        return EuroTableEditColModel(rowIndex ?: -1, colBlockIndex, numberOfTripsControl, numberOfTripsControl.label?.value)
    }

    /**
     * Trip-count cell, built as an editable IntegerEdit. Its value comes from tripCountOf for the
     * template row and tripCountAt for a server row, and its pattern is
     * patternForNumberOfTripsCol.
     */
    private fun getNumberOfTripsControl(
        controlResult: ControlResult,
        euroTableEditEmptyRowValueResult: EuroTableEditFKRowValueResult?,
        blockIndex: Int,
        rowIndex: Int,
        colIndex: Int
    ): ControlModel {
        val controlValue = if (euroTableEditEmptyRowValueResult != null) { // Empty row
            EuroTableValues.tripCountOf(euroTableEditEmptyRowValueResult)
        } else { // Row at rowIndex
            EuroTableValues.tripCountAt(controlResult.value, rowIndex)
        }

        return NumberEditModel(
            type = ControlTypeResult.IntegerEdit,
            value = controlValue,
            name = controlResult.name + "_number_of_trips_col",
            controlState = ControlState.DEFAULT,
            label = LabelFieldModel(NUMBER_OF_TRIPS, false, true),
            controlContext = ControlContext.EURO_TABLE_EDIT,
            dialogPath = controlResult.targetDialogPath ?: "",
            updateState = null,
            dueState = null,
            isEnabled = true,
            appearance = AppearanceModel(PatternModel(null, controlResult.appearance?.patternModel?.patternForNumberOfTripsCol, null, null, null, null, null, null, null), null, null, null),
            indexModel = IndexModel(
                paragraphIndex = EURO_TABLE_PARAGRAPH_INDEX,
                blockIndex = blockIndex,
                cellIndex = 0,
                controlIndex = 0,
                tableRowIndex = rowIndex,
                tableColIndex = colIndex,
                tableName = controlResult.name
            ),
            plausis = mapEuroTablePlausi(controlResult, colIndex, rowIndex),
            state = controlResult.toStateModel(),
            hasOnlyIgnoredPlausis = false
        )
    }

    /**
     * Wrapper for the distance cell, which appears only in the two trip-count layouts.
     */
    private fun getDistanceCol(
        controlResult: ControlResult,
        emptyRowValues: EuroTableEditFKRowValueResult? = null,
        colBlockIndex: Int,
        rowIndex: Int? = null
    ): EuroTableEditColModel {
        val distanceControl = getDistanceControl(
            controlResult = controlResult,
            euroTableEditEmptyRowValueResult = emptyRowValues,
            blockIndex = colBlockIndex,
            rowIndex = rowIndex ?: -1,
            colIndex = colBlockIndex
        )
        
        return EuroTableEditColModel(rowIndex ?: -1, colBlockIndex, distanceControl, distanceControl.label?.value)
    }

    /**
     * Map-based distance cell. It differs from the km-traveled cell in two ways: saveStartPoint
     * follows the row's destination, and its checkbox is hidden.
     */
    private fun getDistanceControl(
        controlResult: ControlResult,
        euroTableEditEmptyRowValueResult: EuroTableEditFKRowValueResult?,
        blockIndex: Int,
        rowIndex: Int,
        colIndex: Int,
    ): ControlModel {
        // For the template row, a destination with non-blank text gives saveStartPoint true and a
        // blank one gives false. For a server row, a null destination makes saveStartPoint null
        // through the safe call.
        val mapsModel = if (euroTableEditEmptyRowValueResult != null) { // Empty row
            MapsModel(
                distance = EuroTableValues.distanceOf(euroTableEditEmptyRowValueResult),
                startPoint = controlResult.value?.startPointValue,
                destinationPoint = EuroTableValues.destinationOf(euroTableEditEmptyRowValueResult),
                distanceCalculationMapDestinationPoint = controlResult.value?.destinationPointValue ?: EuroTableValues.destinationOf(euroTableEditEmptyRowValueResult),
                saveStartPoint = EuroTableValues.destinationOf(euroTableEditEmptyRowValueResult).isNotBlank()
            )
        } else { // Row at rowIndex
            MapsModel(
                distance = EuroTableValues.distanceAt(controlResult.value, rowIndex),
                startPoint = controlResult.value?.startPointValue,
                destinationPoint = EuroTableValues.destinationAt(controlResult.value, rowIndex),
                distanceCalculationMapDestinationPoint = controlResult.value?.destinationPointValue ?: EuroTableValues.destinationAt(controlResult.value, rowIndex),
                saveStartPoint = EuroTableValues.destinationAt(controlResult.value, rowIndex)?.isNotBlank()
            )
        }

        // The bidirectional checkbox is hidden here. The pattern is patternForDistanceCol with
        // KM_UNIT, and mapsFactor is forwarded unchanged as in the km-traveled column.
        return MapsEditModel(
            type = ControlTypeResult.MapsEdit,
            value = mapsModel,
            name = controlResult.name + "_distance_col",
            controlState = ControlState.DEFAULT,
            label = LabelFieldModel(DISTANCE, false, true),
            controlContext = ControlContext.EURO_TABLE_EDIT,
            dialogPath = controlResult.targetDialogPath ?: "",
            updateState = null,
            dueState = null,
            isEnabled = true,
            appearance = AppearanceModel(PatternModel(null, controlResult.appearance?.patternModel?.patternForDistanceCol, null, null, null, KM_UNIT, null, null, null), null, null, null),
            indexModel = IndexModel(
                paragraphIndex = EURO_TABLE_PARAGRAPH_INDEX,
                blockIndex = blockIndex,
                cellIndex = 0,
                controlIndex = 0,
                tableRowIndex = rowIndex,
                tableColIndex = colIndex,
                tableName = controlResult.name
            ),
            plausis = mapEuroTablePlausi(controlResult, colIndex, rowIndex),
            state = controlResult.toStateModel(),
            hasOnlyIgnoredPlausis = false,
            bidirectionalCheck = BidirectionalCheck(
                showCheckBox = false,
                defaultValue = false
            ),
            mapsFactor = controlResult.mapsFactor
        )
    }

    /**
     * Wrapper for the vehicle cell, present in every one of the four layouts.
     */
    private fun getVehicleCol(
        controlResult: ControlResult,
        emptyRowValues: EuroTableEditFKRowValueResult? = null,
        colBlockIndex: Int,
        rowIndex: Int? = null
    ): EuroTableEditColModel {
        val vehicleControl = getVehicleControl(
            controlResult = controlResult,
            euroTableEditEmptyRowValueResult = emptyRowValues,
            blockIndex = colBlockIndex,
            rowIndex = rowIndex ?: -1,
            colIndex = colBlockIndex
        )

        return EuroTableEditColModel(rowIndex ?: -1, colBlockIndex, vehicleControl, vehicleControl.label?.value)
    }

    /**
     * Vehicle combo box. Its current value also decides whether the choice list starts with a
     * placeholder.
     */
    private fun getVehicleControl(
        controlResult: ControlResult,
        euroTableEditEmptyRowValueResult: EuroTableEditFKRowValueResult?,
        blockIndex: Int,
        rowIndex: Int,
        colIndex: Int,
    ): ControlModel {
        val controlValue = if (euroTableEditEmptyRowValueResult != null) { // Empty row
            EuroTableValues.vehicleOf(euroTableEditEmptyRowValueResult)
        } else { // Row at rowIndex
            EuroTableValues.vehicleAt(controlResult.value, rowIndex)
        }

        // An empty value means no vehicle is chosen yet, so getVehicleChoices prepends the
        // placeholder. Any non-empty value leaves the placeholder out.
        val hasAlreadyValue = controlValue.isNotEmpty()

        // The choice list is rebuilt for every row from the same table-wide vehicleKeyValueList;
        // only the placeholder differs between rows.
        return ComboBoxModel(
            type = ControlTypeResult.ComboBox,
            value = controlValue,
            name = controlResult.name + "_vehicle_col",
            controlState = ControlState.DEFAULT,
            label = LabelFieldModel(VEHICLE, false, true),
            controlContext = ControlContext.EURO_TABLE_EDIT,
            dialogPath = controlResult.targetDialogPath ?: "",
            updateState = null,
            dueState = null,
            isEnabled = true,
            appearance = AppearanceModel(null, null, null, null),
            indexModel = IndexModel(
                paragraphIndex = EURO_TABLE_PARAGRAPH_INDEX,
                blockIndex = blockIndex,
                cellIndex = 0,
                controlIndex = 0,
                tableRowIndex = rowIndex,
                tableColIndex = colIndex,
                tableName = controlResult.name
            ),
            plausis = mapEuroTablePlausi(controlResult, colIndex, rowIndex),
            state = controlResult.toStateModel(),
            choices = getVehicleChoices(controlResult, hasAlreadyValue),
            rightLabel = controlResult.rightLabel,
            hasOnlyIgnoredPlausis = false
        )
    }

    /**
     * Collects the choices from vehicleKeyValueList. It uses only the first cell of each entry and
     * skips entries whose cells are null or empty. For example, no value yet plus two entries with
     * cells gives three choices: the placeholder, then both vehicles in list order.
     */
    private fun getVehicleChoices(controlResult: ControlResult, hasAlreadyValue: Boolean): List<ComboBoxChoiceModel> {
        val comboBoxChoices = mutableListOf<ComboBoxChoiceModel>()

        // The placeholder uses one string for both text and value, and it is always visible when
        // added.
        if (!hasAlreadyValue) {
            comboBoxChoices.add(
                ComboBoxChoiceModel(
                    text = "Bitte auswählen...",
                    value = "Bitte auswählen...",
                    visible = true
                )
            )
        }

        // A null value or a null vehicleKeyValueList adds nothing. The result is then either the
        // placeholder alone or an empty list.
        controlResult.value?.vehicleKeyValueList?.forEach { keyValueListResult ->
            keyValueListResult.cells?.let {
                if (it.isNotEmpty()) {
                    // Only cells[0] is read, so any further cells of an entry are ignored.
                    it[0].let { row ->
                        comboBoxChoices.add(
                            ComboBoxChoiceModel(
                                value = row.value,
                                text = row.text,
                                visible = true
                            )
                        )
                    }
                }
            }
        }

        return comboBoxChoices
    }

    /**
     * Wrapper for the sum cell, which is the last column in every layout.
     */
    private fun getSumCol(
        controlResult: ControlResult,
        emptyRowValues: EuroTableEditFKRowValueResult? = null,
        colBlockIndex: Int,
        rowIndex: Int? = null
    ): EuroTableEditColModel {
        val sumControl = getSumControl(
            controlResult = controlResult,
            euroTableEditEmptyRowValueResult = emptyRowValues,
            blockIndex = colBlockIndex,
            rowIndex = rowIndex ?: -1,
            colIndex = colBlockIndex
        )

        return EuroTableEditColModel(rowIndex ?: -1, colBlockIndex, sumControl, sumControl.label?.value)
    }

    /**
     * Sum cell. The template row uses sumOf as it is. A server row's sumAt result is turned into
     * text with toString, and a null sum stays null through the safe call. The cell is disabled
     * and shows getFormattedSum as totalDisplayValue.
     */
    private fun getSumControl(
        controlResult: ControlResult,
        euroTableEditEmptyRowValueResult: EuroTableEditFKRowValueResult?,
        blockIndex: Int,
        rowIndex: Int,
        colIndex: Int,
    ): ControlModel {
        val controlValue = if (euroTableEditEmptyRowValueResult != null) { // Empty row
            EuroTableValues.sumOf(euroTableEditEmptyRowValueResult)
        } else { // Row at rowIndex
            EuroTableValues.sumAt(controlResult.value, rowIndex)?.toString()
        }

        return EuroEditModel(
            type = ControlTypeResult.EuroEdit,
            value = controlValue,
            name = controlResult.name + "_sum_col",
            controlState = ControlState.DEFAULT,
            label = LabelFieldModel(SUM, false, true),
            controlContext = ControlContext.EURO_TABLE_EDIT,
            dialogPath = controlResult.targetDialogPath ?: "",
            updateState = null,
            dueState = null,
            isEnabled = false,
            appearance = getSumAppearance(controlResult),
            indexModel = IndexModel(
                paragraphIndex = EURO_TABLE_PARAGRAPH_INDEX,
                blockIndex = blockIndex,
                cellIndex = 0,
                controlIndex = 0,
                tableRowIndex = rowIndex,
                tableColIndex = colIndex,
                tableName = controlResult.name
            ),
            plausis = mapEuroTablePlausi(controlResult, colIndex, rowIndex),
            state = controlResult.toStateModel(),
            hasOnlyIgnoredPlausis = false,
            totalDisplayValue = getFormattedSum(controlResult)
        )
    }

    /**
     * Builds the sum column's pattern from the server appearance. format goes in the first slot,
     * patternForSumCol in the second, unit in the sixth and displayPatternForTotal in the ninth.
     * It returns null when either appearance or its patternModel is missing, which leaves the sum
     * cell without an appearance.
     */
    private fun getSumAppearance(controlResult: ControlResult): AppearanceModel? {
        controlResult.appearance?.let {
            it.patternModel?.let { patternModel ->
                val integerPattern = patternModel.format
                val decimalPattern = patternModel.patternForSumCol
                val unit = controlResult.appearance?.patternModel?.unit
                val displayPatternForTotal = patternModel.displayPatternForTotal

                return AppearanceModel(
                    PatternModel(
                        integerPattern,
                        decimalPattern,
                        null,
                        null,
                        null,
                        unit,
                        null,
                        null,
                        displayPatternForTotal
                    ),
                    null,
                    null,
                    null
                )
            }
        }
        // Reached only when the early return inside the let blocks did not run, that is, when
        // appearance or patternModel is null.
        return null
    }

    /**
     * Reduced-view destination column for a server row, with a title that is not bold. Its value
     * is the destinationAt result turned into text with toString.
     */
    private fun getReducedDestinationCol(control: ControlResult, rowIndex: Int): EuroTableEditReducedViewColModel {
        return EuroTableEditReducedViewColModel(
            euroTableEditColTitle = EuroTableEditColTitle(DESTINATION.toSpanned()),
            euroTableEditColValue = EuroTableEditColValue((EuroTableValues.destinationAt(control.value, rowIndex).toString()).toSpanned()),
            hideInReducedView = false,
            colTitleBold = false
        )
    }

    /**
     * Reduced-view vehicle column. The vehicleAt text is used as the value without formatting.
     */
    private fun getReducedVehicleCol(control: ControlResult, rowIndex: Int): EuroTableEditReducedViewColModel {
        return EuroTableEditReducedViewColModel(
            euroTableEditColTitle = EuroTableEditColTitle(VEHICLE.toSpanned()),
            euroTableEditColValue = EuroTableEditColValue((EuroTableValues.vehicleAt(control.value, rowIndex)).toSpanned()),
            hideInReducedView = false,
            colTitleBold = false
        )
    }

    /**
     * Reduced-view sum column. getReducedViewValueStringForNumber formats the row sum with
     * displayPatternForSumCol, which is null when appearance or patternModel is absent.
     */
    private fun getReducedSumCol(control: ControlResult, rowIndex: Int): EuroTableEditReducedViewColModel {
        val sumVal = EuroTableValues.sumAt(control.value, rowIndex)
        val decimalSumPattern = control.appearance?.patternModel?.displayPatternForSumCol
        val valueStr = getReducedViewValueStringForNumber(control, sumVal, decimalSumPattern)

        return EuroTableEditReducedViewColModel(
            euroTableEditColTitle = EuroTableEditColTitle(SUM.toSpanned()),
            euroTableEditColValue = EuroTableEditColValue(valueStr.toSpanned()),
            hideInReducedView = false,
            colTitleBold = false
        )
    }

    /**
     * Picks two reduced-view columns per row. The layouts with a destination show destination then
     * sum, and the others show vehicle then sum. An unhandled view returns null, so that row has
     * no reduced view.
     */
    private fun getReducedViewColsForRow(
        selectedTableView: SelectedTableView?,
        control: ControlResult,
        rowIndex: Int
    ): ArrayList<EuroTableEditReducedViewColModel>? {
        val cols = arrayListOf<EuroTableEditReducedViewColModel>()

        when(selectedTableView) {
            SelectedTableView.ETT_GEFAHRENE_KM_MIT_FAHRTZIEL -> {
                cols.add(getReducedDestinationCol(control, rowIndex))
                cols.add(getReducedSumCol(control, rowIndex))
            }
            SelectedTableView.ETT_ANZAHL_FAHRTEN -> {
                cols.add(getReducedVehicleCol(control, rowIndex))
                cols.add(getReducedSumCol(control, rowIndex))
            }
            SelectedTableView.ETT_ANZAHL_FAHRTEN_MIT_FAHRTZIEL -> {
                cols.add(getReducedDestinationCol(control, rowIndex))
                cols.add(getReducedSumCol(control, rowIndex))
            }
            SelectedTableView.ETT_GEFAHRENE_KM -> {
                cols.add(getReducedVehicleCol(control, rowIndex))
                cols.add(getReducedSumCol(control, rowIndex))
            }
            else -> {
                // Check table mode before invoking getRows()
                return null
            }
        }
        // Every handled view yields exactly two columns, and the sum column is always second.
        return cols
    }
}
