/*
 * Displays one boolean dialog-input control as a labelled checkbox inside a framed container. It
 * reads the checked state and label from a CheckBoxModel and sends user toggles to the view model
 * through onInputChange. It picks the container background from the enabled flag, the due state
 * and the checked state. inflateControlView must run before initControl, and initControl before
 * handleTouchEvents. Otherwise the lateinit views or the model are read before they are assigned
 * and throw UninitializedPropertyAccessException.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.view.control_container

import android.content.Context
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat

import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.dialog_input.IControlView
import de.priraria.steuerphone2020.feature.dialog_input.IDialogInputViewModel
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DueState
import de.priraria.steuerphone2020.feature.dialog_input.view.DialogInputListAdapter
import de.priraria.steuerphone2020.feature.dialog_input.view.NeedsValidationOnLoseFocus
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseControlModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.CheckBoxModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.hasShowablePlausi
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.LabelFieldModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.MultiCellModel
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.DialogNavigationEventRequestedModel
import de.priraria.steuerphone2020.global.common.hideKeyboard
import de.priraria.steuerphone2020.global.extensions.dpToPx
import de.priraria.steuerphone2020.global.extensions.setDebounceOnClickListener
import de.priraria.steuerphone2020.global.extensions.setToGone

class CheckBoxViewContainer(
    viewModel: IDialogInputViewModel,
    controlWidth: Int?,
    controlWeight: Float?,
    isInSubButtonBlock: Boolean?,
    dialogInputListAdapter: DialogInputListAdapter,
    context: Context,
    blockHasIndent: Boolean,
    isLastFocusableControlInDialog: Boolean,
    multiCellModel: MultiCellModel?
) : ControlBaseViewContainer(viewModel, controlWidth, controlWeight, dialogInputListAdapter, isInSubButtonBlock, blockHasIndent, multiCellModel, isLastFocusableControlInDialog, context), IControlView {

    private lateinit var checkBoxModel: CheckBoxModel
    private lateinit var viewCheckBoxConfirm: AppCompatCheckBox
    private lateinit var viewCheckBoxConfirmContainer: FrameLayout
    /**
     * True only while setValue writes the model's value into the checkbox, so the checked-change
     * listener can tell programmatic writes from user toggles.
     */
    private var isSettingValue = false

    /**
     * Controls inside a multi-cell row get an 8 dp margin, converted to pixels for the current
     * display density.
     */
    override fun getMultiCellMargin(): Int = 8.dpToPx(context)

    override fun inflateControlView(controlContainer: FrameLayout) {
        val checkboxView = inflate(context, R.layout.control_checkbox, controlContainer)
        viewCheckBoxConfirm = checkboxView.findViewById(R.id.viewCheckBoxConfirm)
        viewCheckBoxConfirmContainer = checkboxView.findViewById(R.id.viewCheckBoxConfirmContainer)
    }

    /**
     * The checked-change listener is attached only when the model is enabled. A disabled checkbox
     * therefore never reports changes, even if its state is set from code.
     */
    override fun handleTouchEvents() {
        isClickable = true
        viewCheckBoxConfirmContainer.isClickable = true
        if (checkBoxModel.isEnabled) {
            viewCheckBoxConfirm.setOnCheckedChangeListener { _, isChecked ->
                if (!isSettingValue) {
                    onCheckedChanged(isChecked)
                }
            }
        }
        // a click on the whole container toggles the checkbox
        setDebounceOnClickListener {
            // Sets the checkbox to the inverse of the model's value, not of the widget's current
            // state. Any resulting change reaches onCheckedChanged through the listener above.
            if (checkBoxModel.isEnabled) {
                viewCheckBoxConfirm.isChecked = !value
            }
        }
        setOnTouchListener { _, event ->
            if (event?.action == MotionEvent.ACTION_UP) {
                // Returning false below leaves the touch unconsumed, so the click listener still
                // runs after focus is requested on ACTION_UP.
                controlRequestsFocus(this, getTagAsString(), forceShowKeyboard = false, hasPlausi = model.hasShowablePlausi(), forceScroll = false)
            }
            false
        }
    }

    /**
     * With handling removed, a tap on the checkbox itself still flips its visible state and
     * requests focus. The checked-change listener is cleared, so these flips are never sent to the
     * view model.
     */
    override fun removeTouchEventHandling(hasPlausi: Boolean) {
        viewCheckBoxConfirm.setOnClickListener {
            viewCheckBoxConfirm.isChecked = !viewCheckBoxConfirm.isChecked
            controlRequestsFocus(this, getTagAsString(), forceShowKeyboard = false, hasPlausi = model.hasShowablePlausi(), forceScroll = false)
        }

        viewCheckBoxConfirm.setOnCheckedChangeListener(null)
        setDebounceOnClickListener(null)
        setOnTouchListener(null)
    }

    override fun initControl(controlModel: BaseControlModel) {
        super.initControl(controlModel)
        // The cast throws ClassCastException if any other model type is passed in. The same holds
        // in updateControl.
        checkBoxModel = controlModel as CheckBoxModel
        setValue()
        enableSubViews(checkBoxModel.isEnabled)
        // The due-state mark is initialised only here. updateControl refreshes the value and the
        // enabled state, and the background follows through setValue.
        initDueStateMark(controlModel.dueState, isEnabled = controlModel.isEnabled)
    }

    override fun updateControl(controlModel: BaseControlModel) {
        super.updateControl(controlModel)
        checkBoxModel = controlModel as CheckBoxModel
        setValue()
        enableSubViews(checkBoxModel.isEnabled)
    }

    override fun getControlView(): IControlView = this

    override fun getRootControlView(): View = viewCheckBoxConfirm

    override fun setViewTag(tag: Any) {
        this.tag = tag
    }

    override fun onFocusGained(controlWithFocus: View?, showKeyboard: Boolean): View? {
        // Hides the keyboard for both the previously focused view and this container, since a
        // checkbox never needs text input.
        hideKeyboard(context, controlWithFocus)
        // Focusability is switched on only while the control holds focus and switched off again in
        // onFocusCleared.
        isFocusable = true
        isFocusableInTouchMode = true
        controlRequestsPlausiFocus(this)
        hideKeyboard(context, this)
        return super.onFocusGained(controlWithFocus, showKeyboard)
    }

    /**
     * The optional update action runs first, before the background and focus are reset. Returning
     * NO means losing focus never triggers validation for this control.
     */
    override fun onFocusCleared(forceHideKeyboard: Boolean, dialogNavigationEventRequested: DialogNavigationEventRequestedModel?, selectableControlRequestsUpdateAction: (() -> Unit)?): NeedsValidationOnLoseFocus {
        selectableControlRequestsUpdateAction?.invoke()
        setBackgroundUnFocused()
        clearFocus()
        isFocusable = false
        isFocusableInTouchMode = false
        return de.priraria.steuerphone2020.feature.dialog_input.view.NeedsValidationOnLoseFocus.NO
    }

    /**
     * All focus and state-mark hooks delegate to the same method, because the background depends
     * only on enabled, due state and checked state, never on focus.
     */
    override fun setBackgroundFocused() {
        setCheckBoxBackground()
    }

    override fun setBackgroundUnFocused() {
        setCheckBoxBackground()
    }

    override fun setDueStateMark(isFocused: Boolean, isEnabled: Boolean) {
        setCheckBoxBackground()
    }

    override fun setVastStateMark(isFocused: Boolean, isEnabled: Boolean) {
        setCheckBoxBackground()
    }

    override fun getBackgroundView(): View = this

    override fun getTagAsString(): String = model.name

    private fun onCheckedChanged(isChecked: Boolean) {
        controlRequestsFocus(this, getTagAsString(), forceShowKeyboard = false, hasPlausi = this.model.hasShowablePlausi(), forceScroll = false)
        viewModel.onInputChange(
            checkBoxModel,
            isChecked,
            tableRowIndex = model.indexModel.tableRowIndex,
            tableColIndex = model.indexModel.tableColIndex,
            tableName = model.indexModel.tableName,
            controlContext = model.controlContext,
        )
    }

    override fun setValue() {
        // CompoundButton only notifies its listener when the state actually changes. A value
        // set here comes from the model, so the listener skips onCheckedChanged while it is applied.
        isSettingValue = true
        viewCheckBoxConfirm.isChecked = value
        isSettingValue = false
        // Must follow the isChecked write, because setCheckBoxBackground reads the widget's
        // checked state to choose the drawable.
        setCheckBoxBackground()
        viewCheckBoxConfirm.text = checkBoxModel.label?.value
        // Long labels are capped at three lines and cut off with a trailing ellipsis.
        viewCheckBoxConfirm.maxLines = 3
        viewCheckBoxConfirm.ellipsize = TextUtils.TruncateAt.END
        setContentDescription()
    }

    /**
     * Enabled controls get a drawable for each due state and checked state. For example, enabled,
     * DUE and checked gives background_checkbox_checked_state_due. Disabled controls ignore the
     * checked state, so disabled VAST always shows background_checkbox_disabled_state_vast. The
     * inputs come from the base model rather than checkBoxModel.
     */
    private fun setCheckBoxBackground() {
        if (model.isEnabled) {
            when (model.dueState) {
                DueState.VAST -> {
                    viewCheckBoxConfirmContainer.background = if (viewCheckBoxConfirm.isChecked) {
                        ContextCompat.getDrawable(context, R.drawable.background_checkbox_checked_state_vast)
                    } else{
                        ContextCompat.getDrawable(context, R.drawable.background_checkbox_state_vast)
                    }
                }
                DueState.DUE -> {
                    viewCheckBoxConfirmContainer.background = if (viewCheckBoxConfirm.isChecked) {
                        ContextCompat.getDrawable(context, R.drawable.background_checkbox_checked_state_due)
                    } else {
                        ContextCompat.getDrawable(context, R.drawable.background_checkbox_state_due)
                    }
                }
                else -> {
                    viewCheckBoxConfirmContainer.background = if (viewCheckBoxConfirm.isChecked) {
                        ContextCompat.getDrawable(context, R.drawable.background_checkbox_checked)
                    } else {
                        ContextCompat.getDrawable(context, R.drawable.background_checkbox)
                    }
                }
            }
        } else {
            when (model.dueState) {
                DueState.VAST -> {
                    viewCheckBoxConfirmContainer.background = ContextCompat.getDrawable(context, R.drawable.background_checkbox_disabled_state_vast)
                }
                DueState.DUE -> {
                    viewCheckBoxConfirmContainer.background = ContextCompat.getDrawable(context, R.drawable.background_checkbox_disabled_state_due)
                }
                else -> {
                    viewCheckBoxConfirmContainer.background = ContextCompat.getDrawable(context, R.drawable.background_checkbox_disabled)
                }
            }
        }
    }

    override fun setDirectLabelText(directLabelModel: LabelFieldModel?, backgroundColor: Int) {
        // The separate direct label is always hidden, because the label text is shown as the
        // checkbox's own text in setValue.
        controlDirectLabel.setToGone()
    }

    /**
     * A null or non-Boolean model value counts as unchecked.
     */
    private val value: Boolean
        get() = checkBoxModel.value as? Boolean ?: false

    /**
     * Reads the widget rather than the model, so it includes toggles that were never sent to the
     * view model, such as those made after removeTouchEventHandling.
     */
    override fun getUploadValue(): Any = viewCheckBoxConfirm.isChecked

    override fun setContentDescription() {
        // Accessibility services announce the model's name here, not the visible label text.
        viewCheckBoxConfirm.contentDescription = checkBoxModel.name
    }

    private fun enableSubViews(enableViews: Boolean) {
        // Only the checkbox is disabled. The container stays clickable, but its click handler
        // checks isEnabled before toggling.
        viewCheckBoxConfirm.isEnabled = enableViews
    }
}
