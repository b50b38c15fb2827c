/*
 * Shows a euro table control in one of two modes picked by the model: a direct-input mode that
 * builds a label and a euro edit child control, or a table mode that lists rows in a RecyclerView
 * with add-row buttons. inflateControlView assigns the lateinit views, so it has to run before
 * initControl or updateControl. Both of those read the table model and rows, call setValue to lay
 * out the chosen mode, and bind the add-row buttons again. Adding or opening a row goes to the
 * view model under the model's name, and clearing focus is passed on to the direct-input euro
 * edit.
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
import de.priraria.steuerphone2020.feature.dialog_input.view.DialogInputListAdapter
import de.priraria.steuerphone2020.feature.dialog_input.view.NeedsValidationOnLoseFocus
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseControlModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.EuroTableEditModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.EuroTableEditRowModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.EuroTableMode
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.LabelFieldModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.MultiCellModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.hasOnlyEmptyValueRow
import de.priraria.steuerphone2020.feature.dialog_input.view.control.view.getControlView
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.DialogNavigationEventRequestedModel
import de.priraria.steuerphone2020.global.extensions.setDebounceOnClickListener
import de.priraria.steuerphone2020.global.extensions.setToGone
import de.priraria.steuerphone2020.global.extensions.setToVisible
import de.priraria.steuerphone2020.global.extensions.setVisibility
import de.priraria.steuerphone2020.global.view.BaseFragment

/**
 * baseFragment is kept as a property because setDirectInput passes it to getControlView when it
 * builds the direct-input child controls.
 */
class EuroTableEditContainer(viewModel: IDialogInputViewModel,
                             controlWidth: Int?,
                             controlWeight: Float?,
                             isInSubButtonBlock: Boolean?,
                             dialogInputListAdapter: DialogInputListAdapter,
                             context: Context,
                             private val baseFragment: BaseFragment,
                             blockHasIndent: Boolean,
                             isLastFocusableControlInDialog: Boolean,
                             multiCellModel: MultiCellModel?
) : ControlBaseViewContainer(viewModel, controlWidth, controlWeight, dialogInputListAdapter,
                             isInSubButtonBlock, blockHasIndent, multiCellModel,
                             isLastFocusableControlInDialog, context), IControlView {

  /**
   * Null when the bound model is not an EuroTableEditModel; setValue then changes no visibility
   * and only sets content descriptions.
   */
  private var euroTableModel: EuroTableEditModel? = null
  /**
   * Taken from the model's value; null when that value is not a List.
   */
  private var euroTableRows: List<EuroTableEditRowModel>? = null
  private lateinit var recyclerView: RecyclerView
  private lateinit var addFirstRowButton: LinearLayout
  private lateinit var addFurtherRowButton: LinearLayout
  private lateinit var directInputContainer: LinearLayout
  /**
   * Holds the euro edit child built in direct-input mode, so that clearFocusForAll can clear its
   * focus.
   */
  private var euroTableDirectInputEuroEdit: ControlBaseViewContainer? = null


  /**
   * Assigns every lateinit view, so this must run before setValue, setContentDescription or
   * setAddRowButtonClickListener touch them.
   */
  override fun inflateControlView(controlContainer: FrameLayout) {
    val controlContainerView: View = inflate(context, R.layout.control_euro_table_edit, controlContainer)
    addFirstRowButton = controlContainerView.findViewById(R.id.btn_euro_table_add_first_row)
    addFurtherRowButton = controlContainerView.findViewById(R.id.btn_euro_table_add_further_row)
    recyclerView = controlContainerView.findViewById(R.id.recycler_view_euro)
    // firstPlausiView later reads row views through this layout manager.
    recyclerView.layoutManager = LinearLayoutManager(context)
    directInputContainer = controlContainerView.findViewById(R.id.direct_input_container)
  }


  override fun initControl(model: BaseControlModel) {
    super.initControl(model)
    euroTableModel = model as? EuroTableEditModel
    // Rows are read here and again in updateControl together with the table model.
    euroTableRows = model.value as? List<EuroTableEditRowModel>
    // The mode layout is applied before the buttons get their listeners.
    setValue()
    setAddRowButtonClickListener()
  }


  override fun updateControl(model: BaseControlModel) {
    super.updateControl(model)
    // Done the same way as initControl, so an update can switch between direct and table mode.
    euroTableModel = model as? EuroTableEditModel
    euroTableRows = model.value as? List<EuroTableEditRowModel>
    setValue()
    setAddRowButtonClickListener()
  }


  /** Clear focus for direct input edit field to hide keyboard */
  override fun clearFocusForAll() {
    (euroTableDirectInputEuroEdit as? EuroEditViewContainer)?.onFocusCleared(true, selectableControlRequestsUpdateAction = null)
  }


  /** Runs the pending update action; this container never needs validation on losing focus */
  override fun onFocusCleared(forceHideKeyboard: Boolean,
                              dialogNavigationEventRequested: DialogNavigationEventRequestedModel?,
                              selectableControlRequestsUpdateAction: (() -> Unit)?): NeedsValidationOnLoseFocus {
    // The update action runs after the background reset, and returning NO tells the caller to skip
    // validation.
    setBackgroundUnFocused()
    selectableControlRequestsUpdateAction?.invoke()
    return NeedsValidationOnLoseFocus.NO
  }


  /* ******************************************* Template specific implementation ******************************************* */

  override fun getUploadValue(): Any? {
    // Uploads no value of its own, because rows change only through view model calls.
    return null
  }

  override fun hasMargin(): Boolean {
    return false
  }

  override fun getBackgroundView(): View? {
    return null
  }

  override fun handleTouchEvents() {
    // nothing to do here
  }

  override fun setDueStateMark(isFocused: Boolean, isEnabled: Boolean) {
    // nothing to do here
  }

  override fun setVastStateMark(isFocused: Boolean, isEnabled: Boolean) {
    // nothing to do here
  }


  override fun setBackgroundFocused() {
    // do nothing
  }

  override fun setBackgroundUnFocused() {
    // do nothing
  }

  override fun getControlView(): IControlView {
    return this
  }

  override fun getRootControlView(): View {
    return this
  }

  override fun setViewTag(tag: Any) {
    this@EuroTableEditContainer.tag = tag
  }

  /**
   * Any mode other than the two handled leaves every visibility as it was, and content
   * descriptions are still refreshed.
   */
  override fun setValue() {
    euroTableModel?.also {
      when (it.euroTableMode) {
        EuroTableMode.DIRECT_INPUT -> setDirectInput()
        EuroTableMode.TABLE_INPUT -> setTableInput()
        else -> {}
      }
    }
    setContentDescription()
  }


  override fun setContentDescription() {
    addFirstRowButton.contentDescription = context.getString(R.string.automation_button_new_entry, model.name)
    addFurtherRowButton.contentDescription = context.getString(R.string.automation_button_new_entry, model.name)
  }

  override fun getTagAsString(): String? {
    return euroTableModel?.name
  }

  /**
   * The direct label is always hidden, and both arguments are ignored.
   */
  override fun setDirectLabelText(labelFieldModel: LabelFieldModel?, textBackgroundColor: Int) {
    controlDirectLabel.setToGone()
  }


  /** Returns the first plausi item in this EuroTableEditView */
  fun firstPlausiView(): View? {
    // Returns null when there is no table model or no plausi entries. Otherwise the first entry's
    // row is taken as the child index.
    val plausiRow: Int = euroTableModel?.plausis?.firstOrNull()?.row ?: return null
    val lm = recyclerView.layoutManager
    // For example, with 5 items and a plausi row of 2, the check passes and the child at index 2
    // is returned. With no layout manager the count is -1, so any row of 0 or more gives null.
    return if ((lm?.itemCount ?: -1) >= plausiRow) {
      lm?.getChildAt(plausiRow)
    } else {
      null
    }
  }


  /* ******************************************* Private methods ******************************************* */


  private fun setAddRowButtonClickListener() {
    addFirstRowButton.setDebounceOnClickListener { addNewRow() }
    addFurtherRowButton.setDebounceOnClickListener { addNewRow() }
  }


  /**
   * Both add buttons end up here.
   */
  private fun addNewRow() {
    when {
      // A table that holds only one empty value row opens row 0 for editing instead of adding a
      // new row.
      euroTableModel?.hasOnlyEmptyValueRow() == true -> {
        viewModel.openEuroTableEditRow(model.name, 0, euroTableModel?.isStaticTable ?: false)
      }
      else -> viewModel.addEuroTableEditRow(model.name, euroTableRows?.size?.minus(2) ?: 0, euroTableModel?.isStaticTable ?: false)
    }
  }


  private fun setDirectInput() {
    addFirstRowButton.setToGone()
    addFurtherRowButton.setToGone()
    recyclerView.setToGone()
    // The container is cleared first, so that repeated setValue calls don't stack duplicate child
    // controls.
    directInputContainer.removeAllViews()
    directInputContainer.setToVisible()
    // Both children are built from the sub-models by getControlView; a child that comes back null
    // is skipped.
    euroTableModel?.also { action ->
      val directInputLabel: ControlBaseViewContainer? = getControlView(action.directInputLabelModel, viewModel, baseFragment, null, null, dialogInputListAdapter, isInSubButtonBlock
          ?: false, false, false)
      euroTableDirectInputEuroEdit = getControlView(action.directInputEuroEditModel, viewModel, baseFragment, null, null, dialogInputListAdapter, isInSubButtonBlock
          ?: false, false, true)
      directInputLabel?.also {
        it.initControl(action.directInputLabelModel)
        // Setting the focus listener sends the child's focus changes back to this container.
        it.focusStateListener = this
        it.setControlViewTag(action.directInputLabelTag, true)
        directInputContainer.addView(directInputLabel)
      }
      euroTableDirectInputEuroEdit?.also {
        it.initControl(action.directInputEuroEditModel)
        it.focusStateListener = this
        it.setControlViewTag(action.directInputEuroEditTag, true)
        directInputContainer.addView(euroTableDirectInputEuroEdit)
      }
    }
  }


  private fun setTableInput() {
    // Leftover direct-input children are removed when the model switches to table mode.
    if (directInputContainer.childCount > 0) {
      directInputContainer.removeAllViews()
    }
    directInputContainer.setToGone()
    // A static table gets no add buttons. The branches below agree, because they set visibility
    // with isStaticTable != true.
    if (euroTableModel?.isStaticTable == true) {
      addFirstRowButton.setToGone()
      addFurtherRowButton.setToGone()
    }
    // An empty list or a single empty value row shows only the add-first button (none for a static
    // table) and sets no adapter.
    if (euroTableRows.isNullOrEmpty() || euroTableModel?.hasOnlyEmptyValueRow() == true) {
      // For example, an empty non-static table shows only the add-first button, while a static one
      // shows neither button.
      addFirstRowButton.setVisibility(euroTableModel?.isStaticTable != true)
      addFurtherRowButton.setToGone()
      recyclerView.setToGone()
      return
    } else {
      recyclerView.setToVisible()
      // Once rows exist, only the add-further button can show, and only for a non-static table.
      addFurtherRowButton.setVisibility(euroTableModel?.isStaticTable != true)
      addFirstRowButton.setToGone()
    }
    // Each call creates a new adapter, keyed by the model name.
    val adapter = UniversalTableViewAdapter(model.name)
    recyclerView.adapter = adapter
    euroTableRows?.let { adapter.setItems(null, it, null) }
    adapter.setEuroTableItemClickListener { rowModel ->
      if (rowModel != null) {
        val listItem = euroTableModel
        viewModel.openEuroTableEditRow(model.name, rowModel.rowIndex, listItem?.isStaticTable == true)
      }
    }
  }


}
