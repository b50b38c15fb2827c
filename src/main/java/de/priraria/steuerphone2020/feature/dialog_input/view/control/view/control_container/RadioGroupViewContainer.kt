/*
 * Shows a radio-button group built from a RadioGroupModel and sends the chosen option's value to
 * the view model. initControl and updateControl store the model and call setValue, which rebuilds
 * one RadioButtonView per option and checks the option whose value equals the model's value. When
 * a button is checked, checkListener unchecks the other buttons and asks for focus for this
 * container. It passes controlGotFocusAction as the callback, which hands the upload value to the
 * view model through a euro-table call or the general input-change call. Only the checked button
 * shows a focus mark, and losing focus clears every mark and returns NO for validation.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.view.control_container

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.dialog_input.IControlView
import de.priraria.steuerphone2020.feature.dialog_input.IDialogInputViewModel
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.SelectedTableView
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_update.RadioGroupEuroTableEditComplexTypeUpdateValue
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_update.RadioGroupEuroTableEditSimpleTypeUpdateValue
import de.priraria.steuerphone2020.feature.dialog_input.view.DialogInputListAdapter
import de.priraria.steuerphone2020.feature.dialog_input.view.NeedsValidationOnLoseFocus
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseControlModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ControlContext
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.MultiCellModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.RadioGroupModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.hasShowablePlausi
import de.priraria.steuerphone2020.feature.dialog_input.view.control.view.control_view.RadioButtonView
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.DialogNavigationEventRequestedModel
import de.priraria.steuerphone2020.global.common.hideKeyboard

/**
 * The constructor arguments go straight to ControlBaseViewContainer, but in a different order than
 * they are declared here.
 */
class RadioGroupViewContainer(
    viewModel: IDialogInputViewModel,
    controlWidth: Int?,
    controlWeight: Float?,
    isInSubButtonBlock: Boolean?,
    dialogInputListAdapter: DialogInputListAdapter,
    context: Context,
    blockHasIndent: Boolean,
    isLastFocusableControlInDialog: Boolean,
    multiCellModel: MultiCellModel?
): ControlBaseViewContainer(
    viewModel,
    controlWidth,
    controlWeight,
    dialogInputListAdapter,
    isInSubButtonBlock,
    blockHasIndent,
    multiCellModel,
    isLastFocusableControlInDialog,
    context
), IControlView {

    /**
     * Both state-mark hooks are empty in this container.
     */
    override fun setDueStateMark(isFocused: Boolean, isEnabled: Boolean) {}
    override fun setVastStateMark(isFocused: Boolean, isEnabled: Boolean) {}

    /**
     * Assigned in inflateControlView, and setValue, getBackgroundView and getRootControlView all
     * need it to be set first.
     */
    private lateinit var container: LinearLayout
    /**
     * setValue reads this, so initControl and updateControl assign it before they call setValue.
     */
    private lateinit var radioGroupModel: RadioGroupModel
    /**
     * Kept in the same order as radioGroupModel.radioButtonList, so getUploadValue and
     * checkListener can use one index for both lists.
     */
    private val radioButtonViewList = mutableListOf<RadioButtonView>()

    override fun inflateControlView(controlContainer: FrameLayout) {
        container = View.inflate(context, R.layout.control_radiobutton_group, controlContainer)
            .findViewById(R.id.containerRadioButtonGroup)
    }

    override fun initControl(model: BaseControlModel) {
        super.initControl(model)
        // The cast throws if a different model type is passed.
        radioGroupModel = model as RadioGroupModel
        setValue()
        @Suppress("LeakingThis")
        initDueStateMark(model.dueState, isEnabled = model.isEnabled)
    }

    override fun updateControl(model: BaseControlModel) {
        super.updateControl(model)
        radioGroupModel = model as RadioGroupModel
        setValue()
    }

    override fun getControlView(): IControlView = this

    override fun handleTouchEvents() {
    }

    override fun setContentDescription() {
        //not necessary
    }

    override fun onFocusGained(previousView: View?, showKeyboard: Boolean): View? {
        // A radio group takes no text, so the keyboard left open by the previous view is hidden.
        // The default IControlView handling is then used instead of the base container's.
        hideKeyboard(context, previousView)
        return super<IControlView>.onFocusGained(previousView, showKeyboard)
    }

    /**
     * Only the checked button gets the focus mark, so if no button is checked, none is marked.
     */
    override fun setBackgroundFocused() {
        radioButtonViewList.forEach {
            if (it.isChecked()) {
                it.setFocusEnabled(true, model.isEnabled)
            } else {
                it.setFocusEnabled(false, model.isEnabled)
            }
        }
    }

    override fun onFocusCleared(
        forceHideKeyboard: Boolean,
        dialogNavigationEventRequested: DialogNavigationEventRequestedModel?,
        selectableControlRequestsUpdateAction: (() -> Unit)?
    ): NeedsValidationOnLoseFocus {
        setBackgroundUnFocused()
        // The callback runs after the marks are cleared, and the result is always NO, so losing
        // focus never triggers validation.
        selectableControlRequestsUpdateAction?.invoke()
        return NeedsValidationOnLoseFocus.NO
    }

    override fun setBackgroundUnFocused() {
        radioButtonViewList.forEach {
            it.setFocusEnabled(false, model.isEnabled)
        }
    }

    override fun getTagAsString() = this.tag as? String

    override fun getBackgroundView() = container

    override fun getRootControlView(): View = container

    override fun setViewTag(tag: Any) {
        this.tag = tag
    }

    override fun setValue() {
        // The group is rebuilt from scratch on every call, and the view list is cleared with it so
        // the indexes stay aligned with the model's list.
        container.removeAllViews()
        radioButtonViewList.clear()
        val checkValue = radioGroupModel.value
        radioGroupModel.radioButtonList.forEachIndexed { index, radioButton ->
            val radioButtonView = RadioButtonView(
                context,
                index,
                radioGroupModel.radioButtonList.size
            ).apply {
                setLabel(radioButton.label)
                // Uses ==, so a model value of 2 checks only the option whose value equals 2. If
                // no option matches, nothing is checked, and if several match, each of them is
                // checked.
                setChecked(checkValue == radioButton.value)
                enableControl(radioGroupModel.isEnabled)
                // Each button reports its own index when it is checked, and checkListener uses
                // that index to reset the other buttons.
                setCheckListener { checkedIndex ->
                    checkListener(checkedIndex)
                }
                contentDescription = context.getString(R.string.automation_list_entry,
                    radioGroupModel.name, index.toString())
                // Every button starts unfocused, and setBackgroundFocused adds the mark later.
                setFocusEnabled(false, radioGroupModel.isEnabled)
            }
            radioButtonViewList.add(radioButtonView)
            container.addView(radioButtonView)
        }
    }

    /**
     * If more than one button is checked, the last one in list order wins. If none is checked, the
     * result is the Int 0.
     */
    override fun getUploadValue(): Any? {
        var myValue: Any? = null
        radioButtonViewList.forEachIndexed { index, radioButtonView ->
            if (radioButtonView.isChecked()) {
                myValue = radioGroupModel.radioButtonList[index].value
            }
        }
        myValue?.let {
            when (radioGroupModel.controlContext) {
                ControlContext.EURO_TABLE_EDIT -> {
                    return if (myValue is SelectedTableView) {
                        RadioGroupEuroTableEditComplexTypeUpdateValue(myValue as SelectedTableView)
                    } else {
                        RadioGroupEuroTableEditSimpleTypeUpdateValue(myValue.toString().toDouble())
                    }
                }
                else -> {}
            }
            return myValue
        } ?: return 0
    }

    /**
     * With index 1 of 3, buttons 0 and 2 are unchecked and lose their focus mark, and button 1 is
     * left as it is. Focus is then requested without forcing the keyboard or scrolling.
     */
    private fun checkListener(index: Int) {
        radioButtonViewList.forEachIndexed { i, radioButtonView ->
            if (index != i) {
                if (radioButtonView.isChecked()) { radioButtonView.setChecked(false) }
                if (radioButtonView.hasFocusEnabled()) { radioButtonView.setFocusEnabled(false, model.isEnabled) }
            }
        }
        controlRequestsFocus(this, getTagAsString(), forceShowKeyboard = false, hasPlausi = model.hasShowablePlausi(), forceScroll = false) {
            controlGotFocusAction()
         }
    }

    private fun controlGotFocusAction() {
        when (radioGroupModel.controlContext) {
            ControlContext.EURO_TABLE_EDIT -> {
                // Passes both the value stored in the model and the value read from the checked
                // button, along with the table position taken from the index model.
                viewModel.onEuroTableInputTypeChange(
                    radioGroupModel.value, radioGroupModel, getUploadValue(),
                    euroTableRowIndex = model.indexModel.tableRowIndex,
                    euroTableColIndex = model.indexModel.tableColIndex,
                    euroTableName = model.indexModel.tableName
                )
            }
            else -> viewModel.onInputChange(
                radioGroupModel,
                getUploadValue(),
                tableRowIndex = model.indexModel.tableRowIndex,
                tableColIndex = model.indexModel.tableColIndex,
                tableName = model.indexModel.tableName,
                controlContext = model.controlContext)
        }
    }
}
