/*
 * Shows a list-box control: a RecyclerView of ListValueModel rows, buttons for adding the first or
 * a further row, and a plausi area. initControl and updateControl store the ListBoxModel, take its
 * subDialogPathPrefix as the target path for new rows, rebuild the rows through setValue and then
 * reapply the plausi styling. Tapping an add button or a row clears the list adapter's focused
 * control name and asks the view model to check the target dialog. The isPlausiCollapsed flag
 * links row taps and styling. inflateControlView must run before initControl, because the lateinit
 * views are used there.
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
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ListBoxModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ListValueModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.MultiCellModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.PlausiModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.view.PlausiView
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.ComingFrom
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.DialogNavigationEventRequestedModel
import de.priraria.steuerphone2020.global.contract.PlausiHandler
import de.priraria.steuerphone2020.global.extensions.setDebounceOnClickListener
import de.priraria.steuerphone2020.global.extensions.setToGone
import de.priraria.steuerphone2020.global.extensions.setToVisible

class ListBoxViewContainer(
    viewModel: IDialogInputViewModel,
    controlWidth: Int?,
    controlWeight: Float?,
    isInSubButtonBlock: Boolean?,
    dialogInputListAdapter: DialogInputListAdapter,
    context: Context,
    blockHasIndent: Boolean,
    isLastFocusableControlInDialog: Boolean,
    multiCellModel: MultiCellModel?
) : ControlBaseViewContainer(
    viewModel,
    controlWidth,
    controlWeight,
    dialogInputListAdapter,
    isInSubButtonBlock,
    blockHasIndent,
    multiCellModel,
    isLastFocusableControlInDialog,
    context
), IControlView, PlausiHandler {

    private lateinit var recyclerView: RecyclerView
    /**
     * Stays null when the given model is not a ListBoxModel. In that case setValue shows only the
     * add-first-row button.
     */
    private var listBoxModel: ListBoxModel? = null
    private var adapter: UniversalTableViewAdapter? = null
    private lateinit var plausiContainer: LinearLayout
    private lateinit var plausiBackground: View
    private lateinit var plausiIndicator: View
    /**
     * Holds the dialog path opened by both add buttons. When it is null, the buttons do nothing.
     */
    private var targetDialogPath: String? = null
    private lateinit var addFirstRowButton: LinearLayout
    private lateinit var addFurtherRowButton: LinearLayout

    /**
     * Starts as true. In this class only the row tap handler changes it, and only to false, so a
     * plausi stays expanded once it has been opened.
     */
    private var isPlausiCollapsed = true
    /**
     * Goes through applyPlausiStyling so that the plausi view and the adapter background always
     * follow the flag.
     */
    private fun setPlausiCollapsed(value: Boolean) {
        isPlausiCollapsed = value
        applyPlausiStyling(isPlausiCollapsed)
    }


    override fun inflateControlView(controlContainer: FrameLayout) {
        val v = inflate(context, R.layout.control_list_box, controlContainer)

        addFirstRowButton = v.findViewById(R.id.btn_list_box_add_first_row)
        addFurtherRowButton = v.findViewById(R.id.btn_list_box_add_further_row)
        recyclerView = v.findViewById(R.id.recycler_view)
        // LinearLayoutManager(context) stacks the rows vertically.
        recyclerView.layoutManager = LinearLayoutManager(context)
        plausiContainer = v.findViewById(R.id.plausi_container)
        plausiIndicator = v.findViewById(R.id.plausi_indicator)
        plausiBackground = v.findViewById(R.id.plausi_background)
    }

    override fun initControl(model: BaseControlModel) {
        super.initControl(model)
        // The safe cast gives null for any other model type instead of throwing.
        this.listBoxModel = model as? ListBoxModel
        // The path is read before setValue builds the rows, so the add buttons wired below already
        // have a target.
        this.targetDialogPath = listBoxModel?.subDialogPathPrefix
        setValue()
        addFirstRowButton.setDebounceOnClickListener { addNewRow() }
        addFurtherRowButton.setDebounceOnClickListener { addNewRow() }
        // This runs after setValue because setValue creates a new adapter, and the new adapter
        // must get the matching show or hide background call.
        applyPlausiStyling(isPlausiCollapsed)
    }

    private fun addNewRow() {
        targetDialogPath?.let {
            // The focused control name is cleared before checking the dialog, in the same way the
            // row tap handler does it.
            dialogInputListAdapter.focusedControlName = null
            viewModel.checkDialog(it, comingFrom = ComingFrom.NONE)
        }
    }

    override fun updateControl(model: BaseControlModel) {
        super.updateControl(model)
        this.listBoxModel = model as? ListBoxModel
        // The path is replaced only by a non-null prefix, so an update without a prefix keeps the
        // path from initControl.
        if (listBoxModel?.subDialogPathPrefix != null) {
            targetDialogPath = listBoxModel?.subDialogPathPrefix
        }
        setValue()
        applyPlausiStyling(isPlausiCollapsed)
    }

    override fun onFocusCleared(
        forceHideKeyboard: Boolean,
        dialogNavigationEventRequested: DialogNavigationEventRequestedModel?,
        selectableControlRequestsUpdateAction: (() -> Unit)?
    ): NeedsValidationOnLoseFocus {
        // setBackgroundUnFocused is empty here. The callback still runs, and the result NO means
        // the control asks for no validation when it loses focus.
        setBackgroundUnFocused()
        selectableControlRequestsUpdateAction?.invoke()
        return NeedsValidationOnLoseFocus.NO
    }

    override fun getControlView(): IControlView {
        return this
    }

    override fun getRootControlView(): View {
        return this
    }

    override fun setViewTag(tag: Any) {
        this.tag = tag
    }

    override fun setValue() {
        // A null model or a value that is not a List gives null and the "no rows yet" layout.
        // Elements that are not ListValueModel are dropped, so a list of only such elements, or an
        // empty list, still shows the recycler with zero rows and the add-further-row button.
        val listData = listBoxModel?.value as? List<*>
        val listDataTyped = listData?.filterIsInstance<ListValueModel>()

        if (listDataTyped == null) {
            addFirstRowButton.setToVisible()
            addFurtherRowButton.setToGone()
            recyclerView.setToGone()
            return
        } else {
            recyclerView.setToVisible()
            addFurtherRowButton.setToVisible()
            addFirstRowButton.setToGone()
        }

        // Each call builds a new adapter keyed by model.name. The row click listener is therefore
        // attached again below every time.
        adapter = UniversalTableViewAdapter(model.name)
        recyclerView.adapter = adapter
        adapter?.setItems(listBoxItems = listDataTyped)

        adapter?.setListBoxItemClickListener { listItemModel ->
            // A collapsed plausi is expanded by the first tap instead of opening the row
            val plausi = listBoxModel?.plausis?.firstOrNull()
            // Example: with one plausi and the flag still true, the first tap only expands the
            // plausi. The second tap opens the row's subDialogPath. A row without a path is
            // ignored.
            if (plausi != null && isPlausiCollapsed) {
                setPlausiCollapsed(false)
            } else {
                val target = listItemModel?.subDialogPath
                if (target != null) {
                    dialogInputListAdapter.focusedControlName = null
                    viewModel.checkDialog(target, comingFrom = ComingFrom.NONE)
                }
            }
        }
        setContentDescription()
    }

    private fun applyPlausiStyling(isPlausiCollapsed: Boolean) {
        // Only the first plausi is shown. When there is none, neither the plausi view nor the
        // adapter background changes.
        listBoxModel?.plausis?.firstOrNull()?.let {
            if (isPlausiCollapsed) {
                showCollapsedPlausi(it)
                // The adapter background is shown while the plausi is collapsed and hidden while
                // it is open.
                adapter?.showBackground()
            } else {
                showOpenPlausi(it)
                adapter?.hideBackground()
            }
        }
    }

    override fun handleTouchEvents() {}

    override fun hasMargin(): Boolean = false

    override fun setBackgroundFocused() {}

    override fun setBackgroundUnFocused() {}

    override fun setDueStateMark(isFocused: Boolean, isEnabled: Boolean) {}
    override fun setVastStateMark(isFocused: Boolean, isEnabled: Boolean) {}

    /**
     * A list box gives no value of its own to upload. Its rows are edited in their sub-dialogs.
     */
    override fun getUploadValue(): Any? {
        return null
    }

    override fun setContentDescription() {
        // Both buttons get the same automation description, built from the control name.
        addFirstRowButton.contentDescription = context.getString(R.string.automation_button_new_entry, model.name)
        addFurtherRowButton.contentDescription = context.getString(R.string.automation_button_new_entry, model.name)
    }

    override fun getTagAsString(): String? {
        return listBoxModel?.name
    }

    override val plausiBackgroundView: View
        get() {
        return plausiBackground
    }

    override val plausiLeftIndicatorView: View
        get() {
        return plausiIndicator
    }

    override val plausiContainerView: LinearLayout
        get() {
        return plausiContainer
    }

    /**
     * The callback passed in recolors this plausi, so the colors can follow changes made in the
     * PlausiView.
     */
    override fun getPlausiView(plausi: PlausiModel): PlausiView {
        return PlausiView(
            context,
            plausi,
            viewModel,
            { updatePlausiColors(plausi) },
            false
        )
    }

    /**
     * Returns null, so the container has no separate background view for focus styling.
     */
    override fun getBackgroundView(): View? {
        return null
    }
}
