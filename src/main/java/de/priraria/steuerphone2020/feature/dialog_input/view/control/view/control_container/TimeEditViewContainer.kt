/*
 * Shows a time value in a text field that takes no typed input: a tap requests focus and, if the
 * model is enabled, opens a time picker. The picked time is formatted with the model's pattern and
 * written into the field. initControl must run before setValue or any model-dependent call,
 * because it casts the model to TimeEditModel and sets the input type; updateControl later only
 * refreshes the value. Backgrounds are picked from enabled state, focus and due state. The field's
 * text reaches the view model through onInputChange, both after a pick and when focus is cleared.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.view.control_container

import android.content.Context
import android.text.InputType
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.dialog_input.IControlView
import de.priraria.steuerphone2020.feature.dialog_input.IDialogInputViewModel
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DueState
import de.priraria.steuerphone2020.feature.dialog_input.view.DialogInputListAdapter
import de.priraria.steuerphone2020.feature.dialog_input.view.NeedsValidationOnLoseFocus
import de.priraria.steuerphone2020.feature.dialog_input.view.TimePickerFragment
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseControlModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.MultiCellModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.TimeEditModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.hasShowablePlausi
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.DialogNavigationEventRequestedModel
import de.priraria.steuerphone2020.global.common.svg.GlideSvg
import de.priraria.steuerphone2020.global.extensions.IconSize
import de.priraria.steuerphone2020.global.extensions.setDebounceOnClickListener
import de.priraria.steuerphone2020.global.extensions.setControlHelpIconVisibility
import de.priraria.steuerphone2020.global.extensions.setToGone

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class TimeEditViewContainer(
    viewModel: IDialogInputViewModel,
    controlWidth: Int?,
    controlWeight: Float?,
    dialogInputListAdapter: DialogInputListAdapter,
    isInSubButtonBlock: Boolean,
    context: Context,
    blockHasIndent: Boolean,
    isLastFocusableControlInDialog: Boolean,
    multiCellModel: MultiCellModel?
) : ControlBaseViewContainer(
    viewModel = viewModel,
    controlWidth = controlWidth,
    controlWeight = controlWeight,
    dialogInputListAdapter = dialogInputListAdapter,
    isInSubButtonBlock = isInSubButtonBlock,
    blockHasIndent = blockHasIndent,
    multiCellModel = multiCellModel,
    isLastFocusableControlInDialog = isLastFocusableControlInDialog,
    context = context
), IControlView {

    private lateinit var view: View

    private lateinit var editText: AppCompatEditText

    /**
     * Holds the same object as the base model, cast in initControl and updateControl, so a model
     * of another type throws ClassCastException there.
     */
    private lateinit var timeEditModel: TimeEditModel

    private lateinit var iconHelp: AppCompatImageView

    private lateinit var glide: GlideSvg

    /**
     * Starts as 24-hour "HH:mm" and is replaced in setValue with the model's pattern or "HH:mm",
     * so picked times and the hint use the same format.
     */
    private var simpleDateFormat = SimpleDateFormat("HH:mm", Locale.GERMAN)

    override fun handleTouchEvents() {
        // Returning false leaves the touch to the EditText as well, so its own focus and selection
        // handling still runs after this listener.
        editText.setOnTouchListener { v, event ->
            if (event?.action == MotionEvent.ACTION_UP) {
                controlRequestsFocus(
                    controlView = editText,
                    tag = model.name,
                    forceShowKeyboard = false,
                    hasPlausi = model.hasShowablePlausi(),
                    forceScroll = true
                )
                // A disabled control still takes focus and selects its text but opens no picker,
                // so its value cannot be changed this way.
                if (timeEditModel.isEnabled) {
                    showTimePickerDialog()
                }
                editText.selectAll()
            }
            false
        }
    }

    override fun inflateControlView(controlContainer: FrameLayout) {
        // With a root given, the layout is attached to controlContainer and the returned view is
        // that container, which is then searched for the field and the help icon.
        view = View.inflate(context, R.layout.control_string_edit, controlContainer)
        editText = view.findViewById(R.id.stringEditText)
        iconHelp = view.findViewById(R.id.iconHelp)
        glide = GlideSvg(view.context)
        glide.loadInto("icon_controlhilfe", IconSize.NONE, iconHelp)
    }

    override fun initControl(model: BaseControlModel) {
        super.initControl(model)

        // Must precede setValue, which reads timeEditModel.
        timeEditModel = model as TimeEditModel

        // Applied only here, not in updateControl, because it depends on nothing in the model.
        setInputType()

        setValue()

        initDueStateMark(model.dueState, isEnabled = model.isEnabled)

        // A tap on the help icon does the same as a long press on the control.
        iconHelp.setDebounceOnClickListener { onControlLongPressed() }
    }


    override fun updateControl(model: BaseControlModel) {
        super.updateControl(model)

        // Only the value, hint, enabled flag and formatter are refreshed; the input type and the
        // initial due-state mark from initControl are not reapplied.
        timeEditModel = model as TimeEditModel

        setValue()
    }

    override fun getControlView(): IControlView {
        return this
    }

    override fun getRootControlView(): View {
        return editText
    }

    override fun setViewTag(tag: Any) {
        this.tag = tag
    }

    override fun setValue() {
        // A model without a pattern gets the "HH:mm" hint and formatter, so a pattern set by an
        // earlier model does not stay in effect.
        val pattern = timeEditModel.appearance?.patternModel?.pattern
        editText.hint = pattern ?: "HH:mm"
        // A value that is not a String, including null, leaves the field empty.
        editText.setText(timeEditModel.value as? String)
        editText.isEnabled = timeEditModel.isEnabled
        // Rebuilt on every call so the picker always formats with the current model's pattern.
        simpleDateFormat = SimpleDateFormat(pattern ?: "HH:mm", Locale.GERMAN)

        setContentDescription()
    }

    override fun setContentDescription() {
        editText.contentDescription = timeEditModel.name
    }

    /**
     * Sends the raw text, as typed or picked, without parsing it; an empty field sends an empty
     * string.
     */
    override fun getUploadValue(): Any {
        return editText.text.toString()
    }

    /**
     * Enabled controls use a focused drawable per due state, while disabled ones use the disabled
     * drawables, the same set setBackgroundUnFocused uses. VAST and DUE have their own drawables
     * and any other state falls back to the plain one.
     */
    override fun setBackgroundFocused() {
        if (model.isEnabled) {
            editText.background =
                when (model.dueState) {
                    DueState.VAST -> ContextCompat.getDrawable(
                        context,
                        R.drawable.background_edit_focused_state_vast
                    )
                    DueState.DUE -> ContextCompat.getDrawable(
                        context,
                        R.drawable.background_edit_focused_state_due
                    )
                    else -> {
                        ContextCompat.getDrawable(context, R.drawable.background_edit_focused)
                    }
                }
        } else {
            editText.background =
                when (model.dueState) {
                    DueState.VAST -> ContextCompat.getDrawable(
                        context,
                        R.drawable.background_edit_disabled_state_vast
                    )
                    DueState.DUE -> ContextCompat.getDrawable(
                        context,
                        R.drawable.background_edit_disabled_state_due
                    )
                    else -> {
                        ContextCompat.getDrawable(context, R.drawable.background_edit_disabled)
                    }
                }
        }

        // The help icon's visibility is decided only on focus; losing focus always hides it.
        iconHelp.setControlHelpIconVisibility(multiCellModel, model)
    }

    override fun setBackgroundUnFocused() {
        if (model.isEnabled) {
            editText.background =
                when (model.dueState) {
                    DueState.VAST -> ContextCompat.getDrawable(
                        context,
                        R.drawable.background_edit_state_vast
                    )
                    DueState.DUE -> ContextCompat.getDrawable(
                        context,
                        R.drawable.background_edit_state_due
                    )
                    else -> {
                        ContextCompat.getDrawable(context, R.drawable.background_edit)
                    }
                }
        } else {
            editText.background =
                when (model.dueState) {
                    DueState.VAST -> ContextCompat.getDrawable(
                        context,
                        R.drawable.background_edit_disabled_state_vast
                    )
                    DueState.DUE -> ContextCompat.getDrawable(
                        context,
                        R.drawable.background_edit_disabled_state_due
                    )
                    else -> {
                        ContextCompat.getDrawable(context, R.drawable.background_edit_disabled)
                    }
                }
        }
        iconHelp.setToGone()
    }

    /**
     * Always uses the due drawables, whatever model.dueState holds; only focus and the enabled
     * flag choose among them.
     */
    override fun setDueStateMark(isFocused: Boolean, isEnabled: Boolean) {
        editText.background =
            if (isEnabled) {
                if (isFocused) {
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.background_edit_focused_state_due
                    )
                } else {
                    ContextCompat.getDrawable(context, R.drawable.background_edit_state_due)
                }
            } else {
                ContextCompat.getDrawable(context, R.drawable.background_edit_disabled_state_due)
            }
    }

    /**
     * Mirrors setDueStateMark with the vast drawables.
     */
    override fun setVastStateMark(isFocused: Boolean, isEnabled: Boolean) {
        editText.background =
            if (isEnabled) {
                if (isFocused) {
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.background_edit_focused_state_vast
                    )
                } else {
                    ContextCompat.getDrawable(context, R.drawable.background_edit_state_vast)
                }
            } else {
                ContextCompat.getDrawable(context, R.drawable.background_edit_disabled_state_vast)
            }
    }

    /**
     * Any open keyboard is hidden since input comes from the picker. Touch-mode focusability is
     * switched on before requestFocus so the request can succeed in touch mode, and onFocusCleared
     * switches it off again.
     */
    override fun onFocusGained(previousView: View?, showKeyboard: Boolean): View? {
        hideKeyboard()
        isFocusableInTouchMode = true
        editText.requestFocus()
        return super<IControlView>.onFocusGained(previousView, showKeyboard)
    }

    override fun getBackgroundView(): View {
        return this
    }

    override fun onFocusCleared(forceHideKeyboard: Boolean, dialogNavigationEventRequested: DialogNavigationEventRequestedModel?, selectableControlRequestsUpdateAction: (() -> Unit)?): NeedsValidationOnLoseFocus {
        setBackgroundUnFocused()
        if (forceHideKeyboard) {
            hideKeyboard()
        }

        // A navigation event is always forwarded with the current value, even for a disabled
        // control; without one, only an enabled control reports its value.
        if (dialogNavigationEventRequested != null) {
            onInputChange(dialogNavigationEventRequested)
        } else if (model.isEnabled) {
            onInputChange(null)
        }

        editText.clearFocus()
        isFocusableInTouchMode = false
        // Always asks for validation, whatever the value or enabled state.
        return NeedsValidationOnLoseFocus.YES
    }

    override fun getTagAsString(): String {
        return model.name
    }

    private fun setInputType() {
        // TYPE_NULL keeps the soft keyboard from editing the text, so the picker is the only input
        // path; IME_FLAG_NO_EXTRACT_UI prevents the full-screen extracted editor.
        editText.inputType = InputType.TYPE_NULL
        editText.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI
    }


    private fun showTimePickerDialog() {
        // Without a fragment manager no picker is shown and the tap only focuses the field.
        fragmentManager?.let {
            val timePickerFragment = TimePickerFragment.newInstance()
            timePickerFragment.setListener { hourOfDay, minute ->
                val calendar = Calendar.getInstance(Locale.GERMAN)
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
                calendar.set(Calendar.MINUTE, minute)

                val date = simpleDateFormat.format(calendar.time)
                editText.setText(date)

                // The text is written even for a disabled model, but the change is only reported
                // when it is enabled.
                if (model.isEnabled) {
                    onInputChange(null)
                }
            }
            // The tag is the literal string "javaClass", not the class name.
            timePickerFragment.show(it, "javaClass")
        }
    }

    private fun onInputChange(dialogNavigationEventRequested: DialogNavigationEventRequestedModel?) {
        // The table row, column and name place the value within a table when the control is in
        // one.
        viewModel.onInputChange(
            timeEditModel,
            getUploadValue(),
            dialogNavigationEventRequested,
            model.indexModel.tableRowIndex,
            model.indexModel.tableColIndex,
            model.indexModel.tableName,
            model.controlContext
        )
    }
}
