/*
 * Shows a two-choice toggle as a pair of radio buttons (left is "checked", right is "unchecked"),
 * keeps its own checked flag, and reports changes to the view model. initControl and updateControl
 * copy the ToggleModel into the views through setValue and enableControl, while clicks go through
 * onToggleClicked, which flips the flag and sends getUploadValue. removeTouchEventHandling
 * switches to a plausi mode where an overlay is shown and the buttons only request focus, and
 * handleTouchEvents restores normal click handling after a delay. inflateControlView must run
 * before any method that touches the lateinit views, or Kotlin throws on the uninitialised
 * property.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.view.control_container

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.FrameLayout
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.dialog_input.IControlView
import de.priraria.steuerphone2020.feature.dialog_input.IDialogInputViewModel
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlTypeResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DueState
import de.priraria.steuerphone2020.feature.dialog_input.view.DialogInputListAdapter
import de.priraria.steuerphone2020.feature.dialog_input.view.NeedsValidationOnLoseFocus
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseControlModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BooleanToggleValue
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.IntToggleValue
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.MultiCellModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ToggleModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.hasShowablePlausi
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.DialogNavigationEventRequestedModel
import de.priraria.steuerphone2020.global.common.hideKeyboard
import de.priraria.steuerphone2020.global.common.svg.GlideSvg
import de.priraria.steuerphone2020.global.extensions.IconSize
import de.priraria.steuerphone2020.global.extensions.setDebounceOnClickListener
import de.priraria.steuerphone2020.global.extensions.setControlHelpIconVisibility
import de.priraria.steuerphone2020.global.extensions.setToGone
import de.priraria.steuerphone2020.global.extensions.setToVisible

/**
 * Acts as its own IControlView and root view, so getControlView and getRootControlView both return
 * this instance.
 */
class ToggleViewContainer(
    viewModel: IDialogInputViewModel,
    controlWidth: Int?,
    controlWeight: Float?,
    isInSubButtonBlock: Boolean?,
    dialogInputListAdapter: DialogInputListAdapter,
    context: Context,
    blockHasIndent: Boolean,
    isLastFocusableControlInDialog: Boolean,
    multiCellModel: MultiCellModel?
) : ControlBaseViewContainer(viewModel,
    controlWidth,
    controlWeight,
    dialogInputListAdapter,
    isInSubButtonBlock,
    blockHasIndent,
    multiCellModel,
    isLastFocusableControlInDialog,
    context), IControlView, ToggleClickListener {

    private lateinit var toggleContainer: ConstraintLayout
    private lateinit var view: View
    private lateinit var toggleGroup: RadioGroup
    private lateinit var clickPlausiView: View
    /**
     * Stays null until setLongClickListener runs, and the buttons' long-click handlers call it
     * through a safe call, so long presses before then do nothing.
     */
    private var longClickListener: (() -> Unit)? = null
    private lateinit var buttonOn: AppCompatRadioButton
    private lateinit var buttonOff: AppCompatRadioButton
    /**
     * Null means no value has been applied yet; isChecked() reads null as false, so a first click
     * on an empty control selects the left button.
     */
    private var isChecked: Boolean? = null
    private lateinit var toggleModel: ToggleModel
    /**
     * Set only in initControl, so updateControl keeps the due state from the first model.
     */
    private var dueState: DueState? = null
    private lateinit var glide: GlideSvg
    private lateinit var focusableToggleView: FrameLayout
    private lateinit var iconHelp: AppCompatImageView

    /**
     * The cast throws ClassCastException for any model that is not a ToggleModel; dueState is
     * stored before setValue and enableControl so later background updates see it.
     */
    override fun initControl(model: BaseControlModel) {
        super.initControl(model)
        toggleModel = model as ToggleModel
        setDueState(toggleModel.dueState)
        focusStateListener = this
        setValue()
        enableControl(toggleModel.isEnabled)
    }

    override fun getControlView(): IControlView {
        return this
    }

    override fun setValue() {
        setContentDescription()
        // Three model kinds are handled: on/off holds a BooleanToggleValue, while tristate and
        // custom toggles hold an IntToggleValue.
        if (isOnOfToggle()) {
            (toggleModel.value as? BooleanToggleValue)?.let { setChecked(it.value) }
        } else if (isTristateToggle()) {
            // 0 selects the right button and 1 the left; any other value, or a null or non-int
            // value, leaves the previous selection unchanged.
            when ((toggleModel.value as? IntToggleValue)?.value) {
                0 -> setChecked(false)
                1 -> setChecked(true)
            }
        } else {
            // Custom toggles map the int to whichever side carries the same value.
            val value = (toggleModel.value as? IntToggleValue)
            val leftValue = toggleModel.leftValue
            val rightValue = toggleModel.rightValue
            value?.value?.let {
                // Branches are tried in order, so if both sides share a value the left wins; with
                // left 5 and right 7, a value of 7 checks the right button and 9 changes nothing.
                when (it) {
                    leftValue?.value -> {
                        setChecked(true)
                    }
                    rightValue?.value -> {
                        setChecked(false)
                    }
                    else -> {}
                }
            }
        }
        // Labels are refreshed on every setValue, so updateControl also picks up changed side
        // texts.
        setText()
    }

    override fun setContentDescription() {
        setControlName(toggleModel.name)
    }

    override fun onToggleClicked() {
        // Flips the local flag first so getUploadValue below already returns the new state.
        setChecked(!isChecked())
        // With focus the change is sent at once; otherwise focus is requested first and the change
        // is sent from the callback, after focus has moved here.
        if (hasFocus()) {
            viewModel.onInputChange(toggleModel,
                getUploadValue(),
                tableRowIndex = model.indexModel.tableRowIndex,
                tableColIndex = model.indexModel.tableColIndex,
                tableName = model.indexModel.tableName,
                controlContext = model.controlContext)
        } else {
            controlRequestsFocus(getRootControlView(), getTagAsString(), forceShowKeyboard = false, hasPlausi = false, forceScroll = false) {
                viewModel.onInputChange(toggleModel,
                    getUploadValue(),
                    tableRowIndex = model.indexModel.tableRowIndex,
                    tableColIndex = model.indexModel.tableColIndex,
                    tableName = model.indexModel.tableName,
                    controlContext = model.controlContext)
            }
        }
    }

    /**
     * Does not call setDueState, so background marks keep the initial due state.
     */
    override fun updateControl(model: BaseControlModel) {
        super.updateControl(model)
        toggleModel = model as ToggleModel
        setValue()
        enableControl(toggleModel.isEnabled)
    }

    /**
     * On/off toggles upload a Boolean; other toggles upload the selected side's value, falling
     * back to 1 or 0 when that side is missing.
     */
    override fun getUploadValue(): Any? {
        return if (isOnOfToggle()) {
            isChecked()
        } else {
            // Only the side actually read can throw: checked with no leftValue gives 1, unchecked
            // with no rightValue gives 0, even if the other side exists.
            try {
                if (isChecked()) {
                    toggleModel.leftValue!!.value
                } else {
                    toggleModel.rightValue!!.value
                }
            } catch (e: NullPointerException) {
                if (isChecked()) 1 else 0
            }
        }
    }

    /**
     * Hides the keyboard for the previous view and again for this one, since a toggle takes no
     * text; touch-mode focus is enabled just long enough to hold focus here.
     */
    override fun onFocusGained(previousView: View?, showKeyboard: Boolean): View? {
        hideKeyboard(context, previousView)
        this.isFocusableInTouchMode = true
        requestFocus()
        hideKeyboard(context, this)
        return super<IControlView>.onFocusGained(previousView, showKeyboard)
    }

    /**
     * Reverses onFocusGained and never asks for validation, since the value was already sent on
     * click.
     */
    override fun onFocusCleared(
        forceHideKeyboard: Boolean,
        dialogNavigationEventRequested: DialogNavigationEventRequestedModel?,
        selectableControlRequestsUpdateAction: (() -> Unit)?,
    ): NeedsValidationOnLoseFocus {
        clearFocus()
        this.isFocusableInTouchMode = false
        setBackgroundUnFocused()
        // Runs after the unfocused background is set, so the caller's update sees the final look.
        selectableControlRequestsUpdateAction?.invoke()
        return NeedsValidationOnLoseFocus.NO
    }

    /**
     * Chooses the drawable from the enabled flag and dueState; the choices match
     * setBackgroundUnFocused, so focus differs only by the help icon being shown here.
     */
    override fun setBackgroundFocused() {
        focusableToggleView.background = if (focusableToggleView.isEnabled) {
            when (dueState) {
                DueState.VAST -> {
                    ContextCompat.getDrawable(context,
                        R.drawable.background_toggle_view_item_state_vast)
                }
                DueState.DUE -> {
                    ContextCompat.getDrawable(context,
                        R.drawable.background_toggle_view_item_state_due)
                }
                else -> {
                    ContextCompat.getDrawable(context, R.drawable.background_toggle_view_item)
                }
            }
        } else {
            when (dueState) {
                DueState.VAST -> {
                    ContextCompat.getDrawable(context,
                        R.drawable.background_toggle_view_item_disabled_state_vast)
                }
                DueState.DUE -> {
                    ContextCompat.getDrawable(context,
                        R.drawable.background_toggle_view_item_disabled_state_due)
                }
                else -> {
                    ContextCompat.getDrawable(context, R.drawable.background_toggle_view_item_disabled)
                }
            }
        }
        iconHelp.setControlHelpIconVisibility(multiCellModel, model)
    }

    /**
     * Same drawable choice as setBackgroundFocused, but the help icon is always hidden.
     */
    override fun setBackgroundUnFocused() {
        focusableToggleView.background = if (focusableToggleView.isEnabled) {
            when (dueState) {
                DueState.VAST -> {
                    ContextCompat.getDrawable(context,
                        R.drawable.background_toggle_view_item_state_vast)
                }
                DueState.DUE -> {
                    ContextCompat.getDrawable(context,
                        R.drawable.background_toggle_view_item_state_due)
                }
                else -> {
                    ContextCompat.getDrawable(context, R.drawable.background_toggle_view_item)
                }
            }
        } else {
            when (dueState) {
                DueState.VAST -> {
                    ContextCompat.getDrawable(context,
                        R.drawable.background_toggle_view_item_disabled_state_vast)
                }
                DueState.DUE -> {
                    ContextCompat.getDrawable(context,
                        R.drawable.background_toggle_view_item_disabled_state_due)
                }
                else -> {
                    ContextCompat.getDrawable(context, R.drawable.background_toggle_view_item_disabled)
                }
            }
        }
        iconHelp.setToGone()
    }

    override fun getBackgroundView(): View {
        return focusableToggleView
    }

    override fun getTagAsString(): String? {
        return this.tag as? String
    }

    override fun getRootControlView(): View {
        return this
    }

    override fun setViewTag(tag: Any) {
        this.tag = tag
    }

    /**
     * Does nothing when hasPlausi is false; otherwise the overlay is shown and button clicks only
     * request focus, with the keyboard forced when the model has a showable plausi.
     */
    override fun removeTouchEventHandling(hasPlausi: Boolean) {
        if (hasPlausi) {
            iconHelp.setDebounceOnClickListener(null)
            toggleGroup.isEnabled = false
            clickPlausiView.setToVisible()
            listOf(buttonOn, buttonOff).forEach {
                it.setDebounceOnClickListener {
                    controlRequestsFocus(toggleGroup, getTagAsString(), forceShowKeyboard = model.hasShowablePlausi(), hasPlausi = false, forceScroll = false)
                }
            }
        }
    }

    override fun handleTouchEvents() {
        // The delay lets the plausi-mode handlers stay active briefly before setClickListener
        // replaces them; the posted task is never cancelled.
        Handler(Looper.getMainLooper()).postDelayed({ setClickListener() }, 300)
    }

    /**
     * isFocused is ignored, and the enabled state comes from the argument rather than from the
     * view.
     */
    override fun setDueStateMark(isFocused: Boolean, isEnabled: Boolean) {
        focusableToggleView.background = if (isEnabled) {
            ContextCompat.getDrawable(context,
                R.drawable.background_toggle_view_item_state_due)
        } else {
            ContextCompat.getDrawable(context,
                R.drawable.background_toggle_view_item_disabled_state_due)
        }
    }

    /**
     * Same as setDueStateMark but with the vast drawables; isFocused is ignored here too.
     */
    override fun setVastStateMark(isFocused: Boolean, isEnabled: Boolean) {
        focusableToggleView.background = if (isEnabled) {
            ContextCompat.getDrawable(context,
                R.drawable.background_toggle_view_item_state_vast)
        } else {
            ContextCompat.getDrawable(context,
                R.drawable.background_toggle_view_item_disabled_state_vast)
        }
    }

    /**
     * Because a root is passed, View.inflate attaches the layout to controlContainer, and the
     * children are then found through this container's own view tree.
     */
    override fun inflateControlView(controlContainer: FrameLayout) {
        val inflater = View.inflate(context, R.layout.control_toggle, controlContainer)
        view = inflater
        toggleGroup = findViewById(R.id.toggle_group)
        toggleContainer = findViewById(R.id.container)
        clickPlausiView = findViewById(R.id.clickPlausiView)
        buttonOn = findViewById(R.id.toggle_state_on)
        buttonOff = findViewById(R.id.toggle_state_off)
        focusableToggleView = findViewById(R.id.focusableToggleView)
        iconHelp = findViewById(R.id.iconHelp)
        glide = GlideSvg(view.context)
        // Loads the help icon asynchronously through the GlideSvg wrapper bound to the inflated
        // view's context.
        glide.loadInto("icon_controlhilfe", IconSize.NONE, iconHelp)
    }

    /**
     * A missing side leaves that button's previous text in place.
     */
    private fun setText() {
        toggleModel.leftValue?.let {
            buttonOn.text = SpannableStringBuilder.valueOf(it.text)
        }
        toggleModel.rightValue?.let {
            buttonOff.text = SpannableStringBuilder.valueOf(it.text)
        }
    }

    private fun isOnOfToggle(): Boolean {
        return toggleModel.type == ControlTypeResult.OnOffToggle
    }

    private fun isTristateToggle(): Boolean {
        return toggleModel.type == ControlTypeResult.TristateToggle
    }

    /**
     * Returns false so the long press is reported as not consumed.
     */
    private fun setLongClickListener() {
        longClickListener = {onControlLongPressed()}
        setOnLongClickListener {
            onControlLongPressed()
            return@setOnLongClickListener false
        }
    }

    private fun isChecked(): Boolean {
        return isChecked == true
    }

    /**
     * The background view's enabled flag also gates clicks in setClickListener and picks the
     * enabled or disabled drawables.
     */
    private fun enableControl(isEnabled: Boolean) {
        focusableToggleView.isEnabled = isEnabled
        toggleGroup.isEnabled = isEnabled
        buttonOn.isEnabled = isEnabled
        buttonOff.isEnabled = isEnabled
    }

    /**
     * Both descriptions are formatted from the control name, so each button gets its own label
     * built from it.
     */
    private fun setControlName(controlName: String) {
        val buttonOnDescription = context.getString(R.string.automation_toggle_left, controlName)
        buttonOn.contentDescription = buttonOnDescription

        val buttonOffDescription = context.getString(R.string.automation_toggle_right, controlName)
        buttonOff.contentDescription = buttonOffDescription
    }

    private fun setDueState(dueState: DueState?) {
        this.dueState = dueState
    }

    /**
     * Undoes removeTouchEventHandling: hides the overlay and restores the group's enabled state
     * from the model.
     */
    private  fun setClickListener() {
        clickPlausiView.setToGone()
        toggleGroup.isEnabled = model.isEnabled
        listOf(buttonOn, buttonOff).forEach {
            // Clears any checked-change listener so only the debounced click below reacts to taps.
            it.setOnCheckedChangeListener (null)
            it.setDebounceOnClickListener {
                // Clicks on a disabled control are ignored here, while long presses and the help
                // icon still work.
                if (focusableToggleView.isEnabled) {
                    onToggleClicked()
                }
            }
            it.setOnLongClickListener {
                longClickListener?.invoke()
                return@setOnLongClickListener false
            }
        }
        setLongClickListener()
        iconHelp.setDebounceOnClickListener {
            onControlLongPressed()
        }
        // Tapping outside the buttons only moves focus here and does not change the value.
        toggleContainer.setDebounceOnClickListener {
            controlRequestsFocus(getRootControlView(), getTagAsString(), forceShowKeyboard = false, hasPlausi = false, forceScroll = false)
        }
    }

    /**
     * Sets both buttons explicitly instead of relying on RadioGroup exclusivity, so exactly one
     * appears checked even when the group is disabled.
     */
    private fun setChecked(checked: Boolean) {
        isChecked = checked
        if (checked) {
            buttonOn.isChecked = true
            buttonOff.isChecked = false
        } else {
            buttonOff.isChecked = true
            buttonOn.isChecked = false
        }
    }
}
