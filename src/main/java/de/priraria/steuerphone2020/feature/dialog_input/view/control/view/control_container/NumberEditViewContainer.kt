/*
 * Shows and edits one numeric dialog value in an EditText, and converts it between server, display
 * and typing forms with a NumberEditControlTextParser built from the model's appearance.
 * initControl sets the key listener, length filter and displayed text from the NumberEditModel.
 * Gaining focus turns the display text into typing form. While the field is focused,
 * afterTextChanged reformats each edit and places the cursor using the offset and length saved in
 * beforeTextChanged. Losing focus turns the text back into display form and sends the parsed
 * upload value to viewModel.onInputChange. The class is its own TextWatcher, so each programmatic
 * setText here first detaches the watcher and reattaches it afterwards, which keeps those writes
 * from being reformatted again.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.view.control_container

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.dialog_input.IControlView
import de.priraria.steuerphone2020.feature.dialog_input.IDialogInputViewModel
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlTypeResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DueState
import de.priraria.steuerphone2020.feature.dialog_input.view.DialogInputListAdapter
import de.priraria.steuerphone2020.feature.dialog_input.view.NeedsValidationOnLoseFocus
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseControlModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.MultiCellModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.NumberEditModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.hasShowablePlausi
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.DialogNavigationEventRequestedModel
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control.NumberEditControlTextParser
import de.priraria.steuerphone2020.global.common.hideKeyboard
import de.priraria.steuerphone2020.global.common.showKeyboard
import de.priraria.steuerphone2020.global.common.svg.GlideSvg
import de.priraria.steuerphone2020.global.extensions.IconSize
import de.priraria.steuerphone2020.global.extensions.setControlHelpIconVisibility
import de.priraria.steuerphone2020.global.extensions.setDebounceOnClickListener
import de.priraria.steuerphone2020.global.extensions.setTextWithMorePerformance
import de.priraria.steuerphone2020.global.extensions.setToGone

class NumberEditViewContainer(
    viewModel: IDialogInputViewModel,
    controlWidth: Int?,
    controlWeight: Float?,
    isInSubButtonBlock: Boolean?,
    dialogInputListAdapter: DialogInputListAdapter,
    context: Context,
    blockHasIndent: Boolean,
    isLastFocusableControlInDialog: Boolean,
    multiCellModel: MultiCellModel?,
) : ControlBaseViewContainer(
    viewModel = viewModel,
    controlWidth = controlWidth,
    controlWeight = controlWeight,
    isInSubButtonBlock = isInSubButtonBlock,
    blockHasIndent = blockHasIndent,
    dialogInputListAdapter = dialogInputListAdapter,
    multiCellModel = multiCellModel,
    isLastFocusableControlInDialog = isLastFocusableControlInDialog,
    context = context,
), TextWatcher, IControlView {

    private lateinit var view: View
    private lateinit var editText: AppCompatEditText
    private lateinit var iconHelp: AppCompatImageView
    private lateinit var glide: GlideSvg
    private lateinit var editModel: NumberEditModel
    private lateinit var numberParser: NumberEditControlTextParser
    /**
     * Cursor end offset saved in beforeTextChanged just before an edit; afterTextChanged moves it
     * one step left or right to place the cursor in the reformatted text.
     */
    private var selection: Int = 0
    /**
     * Text length before the edit; afterTextChanged compares it with the new length to tell
     * deletion from insertion.
     */
    private var textLengthBefore: Int = 0
    /**
     * Reset to null when focus is gained, and set only for the duration of the onInputChange call
     * in onFocusCleared.
     */
    private var dialogNavigationEventRequested: DialogNavigationEventRequestedModel? = null

    override fun inflateControlView(controlContainer: FrameLayout) {
        // Reuses the string edit layout; the number-specific behaviour comes from the key listener
        // and length filter applied in initControl.
        view = View.inflate(context, R.layout.control_string_edit, controlContainer)
        editText = view.findViewById(R.id.stringEditText)
        iconHelp = view.findViewById(R.id.iconHelp)
        glide = GlideSvg(view.context)

        glide.loadInto(iconName = "icon_controlhilfe", size = IconSize.NONE, imageView = iconHelp)
    }

    /**
     * The model must be a NumberEditModel, or the cast throws. The parser is created before
     * setInputType, setFilter and setValue because setFilter and setValue call it.
     */
    override fun initControl(model: BaseControlModel) {
        super.initControl(model)
        this.editModel = model as NumberEditModel

        this.numberParser = NumberEditControlTextParser(editModel.appearance)

        setInputType()
        setFilter()
        setValue()
        setEditTextTypeFace(editText)
        initDueStateMark(model.dueState, isEnabled = model.isEnabled)
    }

    override fun setValue() {
        // A value that is not a String becomes null here, so the parser receives null.
        val output = numberParser.formatServerToDisplay(editModel.value as? String?)

        // Detached so this text replacement does not run through afterTextChanged and get
        // reformatted as typing.
        editText.removeTextChangedListener(this)
        editText.setText(output)
        editText.addTextChangedListener(this)
        setContentDescription()
        // The help icon's click listener is registered again on each setValue, which runs both on
        // init and on update.
        iconHelp.setDebounceOnClickListener { onControlLongPressed() }
    }

    override fun setContentDescription() {
        editText.setContentDescription(editModel.name)
    }

    /**
     * Only the model and text are refreshed; numberParser and the filters keep the appearance and
     * type from initControl.
     */
    override fun updateControl(model: BaseControlModel) {
        super.updateControl(model)
        editModel = model as NumberEditModel
        setValue()
    }

    override fun getControlView(): IControlView {
        return this
    }

    override fun getRootControlView(): View {
        return editText
    }

    override fun setViewTag(tag: Any) {
        setTag(tag)
    }

    /**
     * The background depends on whether the control is enabled and on its dueState. VAST and DUE
     * have their own drawables, and any other state, null included, falls to the plain one. A
     * disabled control gets the same drawables as in setBackgroundUnFocused.
     */
    override fun setBackgroundFocused() {
        if (model.isEnabled) {
            when (model.dueState) {
                DueState.VAST -> editText.background =
                    ContextCompat.getDrawable(context, R.drawable.background_edit_focused_state_vast)
                DueState.DUE -> editText.background =
                    ContextCompat.getDrawable(context, R.drawable.background_edit_focused_state_due)
                else -> editText.background = ContextCompat.getDrawable(context, R.drawable.background_edit_focused)
            }
        } else {
            when (model.dueState) {
                DueState.VAST -> editText.background =
                    ContextCompat.getDrawable(context, R.drawable.background_edit_disabled_state_vast)
                DueState.DUE -> editText.background =
                    ContextCompat.getDrawable(context, R.drawable.background_edit_disabled_state_due)
                else -> editText.background = ContextCompat.getDrawable(context, R.drawable.background_edit_disabled)
            }
        }
        iconHelp.setControlHelpIconVisibility(multiCellModel, model)
    }

    override fun setBackgroundUnFocused() {
        if (model.isEnabled) {
            when (model.dueState) {
                DueState.VAST -> editText.background =
                    ContextCompat.getDrawable(context, R.drawable.background_edit_state_vast)
                DueState.DUE -> editText.background =
                    ContextCompat.getDrawable(context, R.drawable.background_edit_state_due)
                else -> editText.background = ContextCompat.getDrawable(context, R.drawable.background_edit)
            }
        } else {
            when (model.dueState) {
                DueState.VAST -> editText.background =
                    ContextCompat.getDrawable(context, R.drawable.background_edit_disabled_state_vast)
                DueState.DUE -> editText.background =
                    ContextCompat.getDrawable(context, R.drawable.background_edit_disabled_state_due)
                else -> editText.background = ContextCompat.getDrawable(context, R.drawable.background_edit_disabled)
            }
        }
        // The help icon shows only while the control is focused.
        iconHelp.setToGone()
    }

    /**
     * Always applies the due drawables, whatever model.dueState currently holds.
     */
    override fun setDueStateMark(isFocused: Boolean, isEnabled: Boolean) {
        editText.background = if (isEnabled) {
            if (isFocused) {
                ContextCompat.getDrawable(context, R.drawable.background_edit_focused_state_due)
            } else {
                ContextCompat.getDrawable(context, R.drawable.background_edit_state_due)
            }
        } else {
            ContextCompat.getDrawable(context, R.drawable.background_edit_disabled_state_due)
        }
    }

    /**
     * Same structure as setDueStateMark, with the vast drawables.
     */
    override fun setVastStateMark(isFocused: Boolean, isEnabled: Boolean) {
        editText.background = if (isEnabled) {
            if (isFocused) {
                ContextCompat.getDrawable(context, R.drawable.background_edit_focused_state_vast)
            } else {
                ContextCompat.getDrawable(context, R.drawable.background_edit_state_vast)
            }
        } else {
            ContextCompat.getDrawable(context, R.drawable.background_edit_disabled_state_vast)
        }
    }

    override fun getBackgroundView(): View {
        return this
    }

    override fun getTagAsString(): String {
        return model.name
    }

    /**
     * Parses whatever the field holds at call time. onFocusCleared calls this after converting the
     * text to display form.
     */
    override fun getUploadValue(): Any? {
        return numberParser.getValueForUploadingToServer(editText.text?.toString())
    }

    /**
     * The text is converted to typing form only when the EditText is not already focused. A
     * repeated focus request therefore leaves the text the user is typing alone and only applies
     * the keyboard choice.
     */
    override fun onFocusGained(previousView: View?, showKeyboard: Boolean): View? {
        this.dialogNavigationEventRequested = null
        if (!editText.hasFocus()) {
            editText.removeTextChangedListener(this)
            val displayValue = editText.text?.toString() ?: ""
            val title = numberParser.formatDisplayToTyping(displayValue)
            editText.setText(title)
            placeCursorAtEnd()
            editText.addTextChangedListener(this)
            editText.requestFocus()
        }
        if (showKeyboard) {
            showKeyboard(context, editText)
        } else {
            hideKeyboard(context, previousView)
        }
        return super.onFocusGained(previousView, showKeyboard)
    }

    override fun onFocusCleared(
        forceHideKeyboard: Boolean,
        dialogNavigationEventRequested: DialogNavigationEventRequestedModel?,
        selectableControlRequestsUpdateAction: (() -> Unit)?,
    ): NeedsValidationOnLoseFocus {
        // The order matters: restore the background, hide the keyboard, reformat the text for
        // display, report the value, then reset the cursor and drop focus.
        setBackgroundUnFocused()

        if (forceHideKeyboard) {
            hideKeyboard()
        }

        editText.removeTextChangedListener(this)
        // Display form is written first, so the getUploadValue calls below parse the formatted
        // text, not the raw typing.
        val output = numberParser.formatTypingToDisplay(editText.text.toString())
        editText.setText(output)
        editText.addTextChangedListener(this)
        // A pending navigation event is reported even when the control is disabled. Without one,
        // only an enabled control reports its value.
        if (dialogNavigationEventRequested != null) {
            this.dialogNavigationEventRequested = dialogNavigationEventRequested
            // The trailing lambda hands selectableControlRequestsUpdateAction to the view model,
            // which decides when it runs.
            viewModel.onInputChange(
                baseControlModel = editModel,
                newValue = getUploadValue(),
                dialogNavigationEventRequested = dialogNavigationEventRequested,
                tableRowIndex = model.indexModel.tableRowIndex,
                tableColIndex = model.indexModel.tableColIndex,
                tableName = model.indexModel.tableName,
                controlContext = model.controlContext,
) {
                selectableControlRequestsUpdateAction?.invoke()
            }
            this.dialogNavigationEventRequested = null
        } else {
            if (model.isEnabled) {
                viewModel.onInputChange(
                    baseControlModel = editModel,
                    newValue = getUploadValue(),
                    tableRowIndex = model.indexModel.tableRowIndex,
                    tableColIndex = model.indexModel.tableColIndex,
                    tableName = model.indexModel.tableName,
                    controlContext = model.controlContext,

) {
                    selectableControlRequestsUpdateAction?.invoke()
                }
            }
        }

        // Selection 0 scrolls a long value back to its first character before focus is dropped.
        placeCursorAtStart()
        editText.clearFocus()
        // Always asks the caller to validate, whether or not the value changed.
        return NeedsValidationOnLoseFocus.YES
    }

    override fun removeTouchEventHandling(remove: Boolean) {
        super.removeTouchEventHandling(remove)
    }

    override fun initDueStateMark(state: DueState?, needsNormalizedValue: Boolean, isEnabled: Boolean) {
        super.initDueStateMark(state, needsNormalizedValue, isEnabled)
    }

    // region private
    private fun placeCursorAtEnd() {
        // Falls back to offset 0 when the text is null.
        editText.setSelection(editText.text?.length ?: 0)
    }

    private fun placeCursorAtStart() {
        editText.setSelection(0)
    }

    override fun handleFocusChange() {
        // Gaining focus requests plausibility handling for this field. Losing it hands the clear
        // to the block, which leads to onFocusCleared.
        editText.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                controlRequestsPlausiFocus(editText)
            } else {
                clearFocusForBlock(editText, model)
            }
        }
    }

    private fun setFilter() {
        // Assigning a new array drops any filters the layout set, leaving only the parser's
        // maximum length.
        val fArray = arrayOfNulls<InputFilter>(1)
        // Setting Maximum length
        fArray[0] = InputFilter.LengthFilter(numberParser.getMaxLength())
        editText.filters = fArray
    }

    private fun setInputType() {
        // IntegerEdit and DaysEdit share the integer listener. Other control types keep the key
        // listener that comes with the layout.
        when (editModel.type) {
            ControlTypeResult.IntegerEdit, ControlTypeResult.DaysEdit -> {
                editText.keyListener = IntegerKeyListener()
            }
            ControlTypeResult.DoubleEdit -> {
                editText.keyListener = DoubleKeyListener()
            }
            else -> {
            }
        }
    }

    override fun handleTouchEvents() {
        // Returns false, so the EditText still handles the touch itself, such as cursor placement.
        // On ACTION_UP focus is requested without forcing the keyboard, and the whole text is
        // selected so the next keystroke replaces it.
        editText.setOnTouchListener { _, event ->
            if (event != null) {
                if (event.action == MotionEvent.ACTION_UP) {
                    controlRequestsFocus(editText, getTagAsString(), forceShowKeyboard = false, hasPlausi = model.hasShowablePlausi(), forceScroll = true)
                    editText.selectAll()
                }
            }
            false
        }
    }
    //endregion

    // region TextWatcher
    override fun afterTextChanged(s: Editable?) {
        // Detached because setTextWithMorePerformance changes the Editable, which would call this
        // method again.
        val removeTextFormatter = this
        editText.removeTextChangedListener(removeTextFormatter)
        if (s != null) {
            // reformat the typed number and move the cursor relative to its position before the change
            val output = s.toString()
            // Deletion is detected from length alone. For example, "1234" (length 4) becoming
            // "123" counts as deleting, while a replacement of equal length counts as insertion.
            val isDeleting = (textLengthBefore > output.length)

            val newOutput = numberParser.formatTypingNumber(output)
            editText.setTextWithMorePerformance(newOutput)
            if (isDeleting) {
                // When deleting, the cursor moves one step left if that position falls within
                // 0..newOutput.length. Otherwise it jumps to the end of the text.
                if ((selection - 1) >= 0 && (selection - 1) <= newOutput.length) {
                    editText.setSelection(selection - 1)
                } else {
                    editText.setSelection(editText.text.toString().length)
                }
            } else {
                // Typing "3" after "12" with the cursor at 2 gives selection + 1 = 3 ≤ 3, so the
                // cursor goes to 3. If that bound is exceeded and the old cursor does not equal
                // the new length, the cursor stays where the text replacement left it.
                if ((selection + 1) > 0 && (selection + 1) <= newOutput.length) {
                    editText.setSelection(selection + 1)
                } else {
                    if (selection == newOutput.length) {
                        editText.setSelection(editText.text.toString().length)
                    }
                }
            }
        }
        editText.addTextChangedListener(removeTextFormatter)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // Read before the Editable changes, so afterTextChanged can place the cursor relative to
        // where it was.
        this.selection = editText.selectionEnd
        this.textLengthBefore = s?.length ?: 0
    }

    /**
     * Unused: all the work happens in beforeTextChanged and afterTextChanged.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * Accepts only the characters in CHARACTERS. The signed number input type asks the soft
     * keyboard for a numeric layout with a minus key.
     */
    private class IntegerKeyListener : DigitsKeyListener() {
        override fun getAcceptedChars(): CharArray {
            return CHARACTERS
        }

        override fun getInputType(): Int {
            return InputType.TYPE_CLASS_NUMBER or
                    InputType.TYPE_NUMBER_FLAG_SIGNED
        }

        companion object {
            private val CHARACTERS = charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '-')
        }
    }

    /**
     * Like IntegerKeyListener, but it also accepts '.' and ','. The decimal flag asks the keyboard
     * for a separator key.
     */
    private class DoubleKeyListener : DigitsKeyListener() {
        override fun getAcceptedChars(): CharArray {
            return CHARACTERS
        }

        override fun getInputType(): Int {
            return InputType.TYPE_CLASS_NUMBER or
                    InputType.TYPE_NUMBER_FLAG_SIGNED or
                    InputType.TYPE_NUMBER_FLAG_DECIMAL
        }

        companion object {
            private val CHARACTERS = charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '.', ',', '-')
        }
    }
    //endregion
}
