/*
 * Provides a control container whose control is a DummyTextView showing the model name, while the
 * container itself is hidden with GONE once initialized. inflateControlView must run before
 * initControl or getControlView, because both read the lateinit view it assigns. The container
 * uploads null and ignores value and content-description updates.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.view.control_container

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import de.priraria.steuerphone2020.feature.dialog_input.IControlView
import de.priraria.steuerphone2020.feature.dialog_input.IDialogInputViewModel
import de.priraria.steuerphone2020.feature.dialog_input.view.DialogInputListAdapter
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseControlModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.MultiCellModel

/**
 * A dummy control container which holds a dummy control view which is not visible.
 */
class DummyViewContainer(
    viewModel: IDialogInputViewModel,
    controlWidth: Int?,
    controlWeight: Float?,
    isInSubButtonBlock: Boolean?,
    dialogInputListAdapter: DialogInputListAdapter,
    context: Context,
    blockHasIndent: Boolean,
    isLastFocusableControlInDialog: Boolean,
    multiCellModel: MultiCellModel?
) : ControlBaseViewContainer(viewModel, controlWidth, controlWeight, dialogInputListAdapter, isInSubButtonBlock, blockHasIndent, multiCellModel, isLastFocusableControlInDialog, context) {

    /**
     * Assigned only in inflateControlView, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var view: DummyTextView

    override fun inflateControlView(controlContainer: FrameLayout) {
        view = DummyTextView(context)
        controlContainer.addView(view)
    }

    override fun initControl(model: BaseControlModel) {
        super.initControl(model)
        view.text = model.name
        // GONE hides the whole container and, unlike INVISIBLE, also frees the layout space it
        // would take.
        visibility = View.GONE
    }

    override fun getControlView(): IControlView = view

    /**
     * Always null, since the dummy never holds user input.
     */
    override fun getUploadValue(): Any? = null

    override fun setValue() {}

    override fun setContentDescription() {}
}
