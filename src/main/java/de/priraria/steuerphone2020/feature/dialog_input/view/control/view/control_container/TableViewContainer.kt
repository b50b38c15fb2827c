/*
 * Shows a table control in a dialog form as a RecyclerView of rows plus two add-row buttons, one
 * shown while the table has no real rows and one shown once it has them. inflateControlView must
 * run before initControl or updateControl, because it sets the lateinit views they use. Both of
 * those store the model and its row list, rebuild the adapter through setValue, reattach the
 * button listeners and apply the plausi background. Opening or adding a row goes to the view model
 * with the table name, a row index and the static flag.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.view.control_container

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.dialog_input.IControlView
import de.priraria.steuerphone2020.feature.dialog_input.IDialogInputViewModel
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DueState
import de.priraria.steuerphone2020.feature.dialog_input.view.DialogInputListAdapter
import de.priraria.steuerphone2020.feature.dialog_input.view.NeedsValidationOnLoseFocus
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseControlModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.MultiCellModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.TableViewModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.hasOnlyEmptyValueRow
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.TableViewRowModel
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.DialogNavigationEventRequestedModel
import de.priraria.steuerphone2020.global.extensions.setDebounceOnClickListener
import de.priraria.steuerphone2020.global.extensions.setToGone
import de.priraria.steuerphone2020.global.extensions.setToVisible
import de.priraria.steuerphone2020.global.extensions.setVisibility

class TableViewContainer(
    viewModel: IDialogInputViewModel,
    controlWidth: Int?,
    controlWeight: Float?,
    isInSubButtonBlock: Boolean?,
    dialogInputListAdapter: DialogInputListAdapter,
    context: Context,
    blockHasIndent: Boolean,
    isLastFocusableControlInDialog: Boolean,
    multiCellModel: MultiCellModel?
) :
    ControlBaseViewContainer(viewModel, controlWidth, controlWeight, dialogInputListAdapter, isInSubButtonBlock, blockHasIndent, multiCellModel, isLastFocusableControlInDialog, context), IControlView {

    /**
     * Null when the model passed in is not a TableViewModel, in which case isStaticTable returns
     * false and hasTableRows depends only on the row list.
     */
    private var tableViewModel: TableViewModel? = null
    private var adapter: UniversalTableViewAdapter? = null
    private var tableViewRows: List<TableViewRowModel>? = null
    private lateinit var recyclerView: RecyclerView
    private lateinit var addFirstRowButton: LinearLayout
    private lateinit var addFurtherRowButton: LinearLayout
    private var label: String? = null

    override fun inflateControlView(controlContainer: FrameLayout) {
        val view = inflate(context, R.layout.control_table_view, controlContainer)
        addFirstRowButton = view.findViewById(R.id.btn_table_view_add_first_row)
        addFurtherRowButton = view.findViewById(R.id.btn_table_view_add_further_row)
        recyclerView = view.findViewById(R.id.row_content_recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)
    }

    override fun handleTouchEvents() {}

    override fun initControl(model: BaseControlModel) {
        super.initControl(model)
        tableViewModel = model as? TableViewModel
        label = tableViewModel?.label?.value ?: ""
        // Null when the model value is not a List, which hides the list and leaves only the
        // add-first-row button visible for non-static tables.
        tableViewRows = model.value as? List<TableViewRowModel>
        // Static tables lose both add buttons here, and setNewButtonVisibility returns early for
        // them, so later updates never show the buttons again.
        if (tableViewModel?.isStaticTable == true) {
            this.addFirstRowButton.setToGone()
            this.addFurtherRowButton.setToGone()
        }
        setValue()
        setAddRowButtonClickListener()
        // This runs after setValue so that an adapter exists. It runs on init and on update.
        applyPlausiStyling()
    }

    override fun updateControl(model: BaseControlModel) {
        super.updateControl(model)
        tableViewModel = model as? TableViewModel
        tableViewRows = model.value as? List<TableViewRowModel>
        setValue()
        setAddRowButtonClickListener()
        applyPlausiStyling()
    }

    override fun getControlView(): IControlView {
        return this
    }

    override fun getBackgroundView(): View? {
        return null
    }

    /**
     * The table adds no upload value of its own to the dialog.
     */
    override fun getUploadValue(): Any? {
        return null
    }

    override fun getRootControlView(): View {
        return this
    }

    override fun setViewTag(tag: Any) {
        this.tag = tag
    }

    override fun hasMargin(): Boolean {
        return false
    }

    override fun setBackgroundFocused() {}

    override fun setBackgroundUnFocused() {}

    override fun setDueStateMark(isFocused: Boolean, isEnabled: Boolean) {}

    override fun setVastStateMark(isFocused: Boolean, isEnabled: Boolean) {}

    override fun removeTouchEventHandling(isFocused: Boolean) {
        super.removeTouchEventHandling(isFocused)
    }

    /**
     * A new adapter and click listener are built on every call. The rows come from the last
     * initControl or updateControl.
     */
    override fun setValue() {
        setListVisibility()
        setNewButtonVisibility()
        // The adapter gets the table name and a flag telling whether the dialog path contains the
        // marker checked in isVastBelegAbrufAssistent.
        adapter = UniversalTableViewAdapter(model.name, isVastBelegAbrufAssistent(model.dialogPath))
        recyclerView.adapter = adapter
        tableViewRows?.let {
            adapter?.setItems(it)
        }
        adapter?.setTableItemClickListener {
            // A click on a null row is ignored, and any other click opens that row by its own
            // rowIndex.
            it?.let {
                viewModel.openTableViewRow(model.name, it.rowIndex, isStaticTable())
            }
        }
        setContentDescription()
    }

    override fun setContentDescription() {
        // Both buttons get the same description, built from the table name.
        addFirstRowButton.contentDescription = context.getString(R.string.automation_button_new_entry, model.name)
        addFurtherRowButton.contentDescription = context.getString(R.string.automation_button_new_entry, model.name)
    }

    override fun getTagAsString(): String? {
        return tableViewModel?.name
    }

    override fun onFocusGained(previousView: View?, showKeyboard: Boolean): View? {
        // Plausi focus is requested only when the model has at least one plausi and not all of
        // them are ignored, so a null model requests nothing.
        if (!tableViewModel?.plausis.isNullOrEmpty() && tableViewModel?.hasOnlyIgnoredPlausis != true) {
            controlRequestsPlausiFocus(this)
        }
        return super<IControlView>.onFocusGained(previousView, showKeyboard)
    }

    /**
     * Always answers NO, so leaving the table never triggers validation, though the caller's
     * update action still runs.
     */
    override fun onFocusCleared(forceHideKeyboard: Boolean, dialogNavigationEventRequested: DialogNavigationEventRequestedModel?, selectableControlRequestsUpdateAction: (() -> Unit)?): NeedsValidationOnLoseFocus {
        setBackgroundUnFocused()
        selectableControlRequestsUpdateAction?.invoke()
        return NeedsValidationOnLoseFocus.NO
    }

    override fun initDueStateMark(dueState: DueState?, isValueChanged: Boolean, isDeleted: Boolean) {
        super.initDueStateMark(dueState, isValueChanged, isDeleted)
    }

    private fun setAddRowButtonClickListener() {
        addFirstRowButton.setDebounceOnClickListener {
            addNewRow()
        }
        addFurtherRowButton.setDebounceOnClickListener {
            addNewRow()
        }
    }

    private fun addNewRow() {
        // When the table holds only its empty placeholder row, adding opens row 0 instead of
        // appending a new row.
        if (tableViewModel?.hasOnlyEmptyValueRow() == true) {
            viewModel.openTableViewRow(model.name, 0, isStaticTable())
        } else {
            var lastRowIndex = 0
            // The index passed is the row count minus two, so three rows give 1 and a single row
            // gives -1, while a null list keeps 0.
            tableViewRows?.let { lastRowIndex = it.size - 2 }
            viewModel.addTableViewRow(model.name, lastRowIndex, isStaticTable())
        }
    }

    private fun hasTableRows(): Boolean {
        // A null or empty list gives false, as does a list that holds only the empty placeholder
        // row, and any other list gives true, even when tableViewModel is null.
        return if (tableViewRows.isNullOrEmpty()) false else tableViewModel?.hasOnlyEmptyValueRow() != true
    }

    private fun isStaticTable(): Boolean {
        return tableViewModel?.isStaticTable ?: false
    }

    private fun isVastBelegAbrufAssistent(dialogPath: String?): Boolean {
        return dialogPath?.contains("VASTBELEGABRUFASSISTENT") ?: false
    }

    private fun applyPlausiStyling() {
        // The background shows only when the plausi list exists and is empty, while a null list
        // compares null with 0 and so hides it.
        if (tableViewModel?.plausis?.size == 0) {
            adapter?.showBackground()
        } else {
            adapter?.hideBackground()
        }
    }

    private fun setListVisibility() {
        // Static tables keep the list visible even when they hold no real rows.
        if (hasTableRows() || isStaticTable()) {
            recyclerView.setToVisible()
        } else {
            recyclerView.setToGone()
        }
    }

    private fun setNewButtonVisibility() {
        if (isStaticTable()) {
            return
        }
        // The two buttons get opposite flags, so one is in the visible state and the other is not.
        addFurtherRowButton.setVisibility(hasTableRows())
        addFirstRowButton.setVisibility(hasTableRows().not())
    }
}
