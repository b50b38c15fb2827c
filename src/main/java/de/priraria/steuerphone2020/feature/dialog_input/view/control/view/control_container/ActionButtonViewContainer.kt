/*
 * Shows a single button inside the shared control frame and turns taps on it into dialog actions
 * on the view model. initControl stores the model, sets the button text and content description,
 * and attaches the click handler. A tap either opens the activation dialog first or goes through
 * onActionEventRequested, which lets the adapter clear focus from any focused input before
 * executeAction runs. Focus and state-mark callbacks are mostly no-ops, and the control reports no
 * upload value.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.view.control_container

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.dialog_input.IControlView
import de.priraria.steuerphone2020.feature.dialog_input.IDialogInputViewModel
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_action.ExecuteActionFreischaltenParameter
import de.priraria.steuerphone2020.feature.dialog_input.view.DialogInputListAdapter
import de.priraria.steuerphone2020.feature.dialog_input.view.NeedsValidationOnLoseFocus
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ActionButtonModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseControlModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.MultiCellModel
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.DialogNavigationEventRequestedModel

class ActionButtonViewContainer(viewModel: IDialogInputViewModel, controlWidth: Int? = null,
                                controlWeight: Float? = null, dialogInputListAdapter: DialogInputListAdapter,
                                isInSubButtonBlock: Boolean?, blockHasIndent: Boolean,
                                context: Context, isLastFocusableControlInDialog: Boolean, multiCellModel: MultiCellModel?) :
    ControlBaseViewContainer(viewModel, controlWidth, controlWeight, dialogInputListAdapter, isInSubButtonBlock,
        blockHasIndent, multiCellModel, isLastFocusableControlInDialog, context), IControlView {

    private lateinit var actionButton: Button
    private lateinit var actionButtonModel: ActionButtonModel

    /**
     * The safe cast returns null when the tag is not a String.
     */
    override fun getTagAsString(): String? = tag as? String

    override fun getControlView(): IControlView = this

    override fun getBackgroundView(): View = this

    override fun getRootControlView(): View = this

    override fun inflateControlView(controlContainer: FrameLayout) {

        // View.inflate attaches the layout to controlContainer and returns that container, so the
        // button is looked up inside it.
        actionButton = View.inflate(context, R.layout.control_action_button, controlContainer).findViewById(R.id.action_button) as Button
    }

    override fun initControl(model: BaseControlModel) {
        super.initControl(model)
        // A model of any other type throws ClassCastException here, before the button is set up.
        this.actionButtonModel = model as ActionButtonModel

        setValue()
        setDirectLabelText(null, R.color.white)
        actionButton.setOnClickListener {

            // special case freischalten (activation of options)-> call activation dialog instead of direct action call
            if (actionButtonModel.appearance?.action?.contains("freischalten") == true) {
                viewModel.openActivationDialog { activationCode ->
                    executeAction(ExecuteActionFreischaltenParameter(activationCode))
                }
                return@setOnClickListener
            }

            // standard case: call action
            onActionEventRequested()
        }
    }

    override fun setViewTag(tag: Any) {
        this.tag = tag
    }

    /**
     * When an input control is focused, the adapter clears its focus first and receives
     * executeAction as its callback. If the adapter reports NO, the action runs right here.
     * Otherwise the callback is the only route to the action. With no focused control the action
     * runs at once.
     */
    private fun onActionEventRequested(parameter: Any? = null) {
        // first validate the current control w/ its current value.
        hideKeyboard(true)
        if (dialogInputListAdapter.focusedControlName != null) {
            // All three navigation flags are false, so clearing focus here does not ask the dialog
            // to move anywhere.
            val dialogNavigationReqModel = DialogNavigationEventRequestedModel(false, false, false)
            dialogInputListAdapter.clearFocusOnNavigationEvent(dialogNavigationReqModel) {
                executeAction(parameter)
            }.takeIf {
                it == NeedsValidationOnLoseFocus.NO
            }?.run { executeAction(parameter) }
            return
        }
        executeAction(parameter)
    }

    internal fun executeAction(parameter: Any? = null) {
        // The action name may be null when the model has no appearance. The table position and
        // control context come from the base model so the view model can locate the control.
        viewModel.executeAction(actionButtonModel.appearance?.action, model, parameter,
            model.indexModel.tableRowIndex,
            model.indexModel.tableColIndex,
            model.indexModel.tableName,
            model.controlContext)
    }

    // note: for action button we always allow the focus change.
    override fun onFocusCleared(forceHideKeyboard: Boolean, dialogNavigationEventRequested: DialogNavigationEventRequestedModel?,
                                selectableControlRequestsUpdateAction: (() -> Unit)?): NeedsValidationOnLoseFocus {

        // This calls the empty override below, so the button's look does not change on focus loss.
        setBackgroundUnFocused()
        selectableControlRequestsUpdateAction?.invoke()
        return NeedsValidationOnLoseFocus.NO
    }

    override fun setValue() {

        (model as? ActionButtonModel)?.let {
            actionButton.text = it.label?.value
        }

        setContentDescription()
    }

    override fun setContentDescription() {
        actionButton.contentDescription = model.name
    }
    /**
     * A button carries no input, so it contributes nothing to an upload.
     */
    override fun getUploadValue(): Any? = null

    override fun setDueStateMark(isFocused: Boolean, isEnabled: Boolean) {
        // intentionally do nothing
    }

    override fun setVastStateMark(isFocused: Boolean, isEnabled: Boolean) {
        // intentionally do nothing
    }

    override fun handleTouchEvents() {
        // intentionally do nothing
    }

    override fun setBackgroundFocused() {
        // intentionally do nothing
    }

    override fun setBackgroundUnFocused() {
        // intentionally do nothing
    }
}
