/*
 * A euro amount edit control for the dialog input list: it inflates an edit text with a help icon,
 * sets the keyboard, allowed characters and length limit from the model's appearance, and shows
 * the server value in display form. When the control gains focus, the text is switched to a typing
 * form with the cursor at the end. While typing, this class acts as its own TextWatcher,
 * reformatting each change and moving the cursor back into place. When focus is lost, the text
 * returns to display form and the parsed upload value goes to the view model. initControl needs
 * inflateControlView to have run first, because it uses the lateinit views. The watcher is removed
 * around each programmatic setText so that it never reformats its own output.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.view.control_container

import android.content.Context
import android.os.Build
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
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DueState
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_update.EuroTableDirectInputTotalUpdateValue
import de.priraria.steuerphone2020.feature.dialog_input.view.DialogInputListAdapter
import de.priraria.steuerphone2020.feature.dialog_input.view.NeedsValidationOnLoseFocus
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseControlModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ControlContext
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.EuroEditModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.MultiCellModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.hasShowablePlausi
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.DialogNavigationEventRequestedModel
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control.NumberEditControlTextParser
import de.priraria.steuerphone2020.global.common.hideKeyboard
import de.priraria.steuerphone2020.global.common.showKeyboard
import de.priraria.steuerphone2020.global.common.svg.GlideSvg
import de.priraria.steuerphone2020.global.extensions.IconSize
import de.priraria.steuerphone2020.global.extensions.setDebounceOnClickListener
import de.priraria.steuerphone2020.global.extensions.setControlHelpIconVisibility
import de.priraria.steuerphone2020.global.extensions.setTextWithMorePerformance
import de.priraria.steuerphone2020.global.extensions.setToGone
import de.priraria.steuerphone2020.global.util.EditInputFilter
import java.util.Locale

class EuroEditViewContainer(
    viewModel: IDialogInputViewModel,
    controlWidth: Int?,
    controlWeight: Float?,
    isInSubButtonBlock: Boolean?,
    dialogInputListAdapter: DialogInputListAdapter,
    context: Context,
    blockHasIndent: Boolean,
    isLastFocusableControlInDialog: Boolean,
    multiCellModel: MultiCellModel?
) : ControlBaseViewContainer(viewModel, controlWidth, controlWeight, dialogInputListAdapter, isInSubButtonBlock, blockHasIndent, multiCellModel, isLastFocusableControlInDialog, context), TextWatcher, IControlView {

    /**
     * Cast from the model handed to initControl or updateControl and replaced on each call; value
     * and appearance are read from it.
     */
    private lateinit var euroEditModel: EuroEditModel
    /**
     * Cursor end captured in beforeTextChanged; afterTextChanged uses it to put the cursor back
     * after reformatting.
     */
    private var selection = 0
    /**
     * Text length before the edit; afterTextChanged compares it with the new length to tell a
     * deletion from an insertion.
     */
    private var textLengthBefore = 0
    /**
     * Built from the appearance in initControl; every conversion between server, display and
     * typing forms goes through it.
     */
    private lateinit var euroParser: NumberEditControlTextParser
    private lateinit var view: View
    private lateinit var editText: AppCompatEditText
    override fun getBackgroundView(): View = this
    private lateinit var iconHelp: AppCompatImageView
    private lateinit var glide: GlideSvg
    /**
     * Holds the navigation event only while onInputChange runs inside onFocusCleared; it is reset
     * afterwards and on every focus gain.
     */
    private var dialogNavigationEventRequested: DialogNavigationEventRequestedModel? = null

    /**
     * Parses the current text into the server value. In the EURO_TABLE_EDIT_DIRECT_INPUT context
     * that value is wrapped in EuroTableDirectInputTotalUpdateValue; in every other context it is
     * returned as is. A null text is passed to the parser as null.
     */
    override fun getUploadValue(): Any {
            val valueForUploadingToServer = euroParser.getValueForUploadingToServer(editText.text?.toString())
            return when (model.controlContext) {
                ControlContext.EURO_TABLE_EDIT_DIRECT_INPUT -> {
                    EuroTableDirectInputTotalUpdateValue(valueForUploadingToServer)
                }
                else -> valueForUploadingToServer
            }
        }

    /**
     * Focus and keyboard handling target the edit text itself, not this container.
     */
    override fun getRootControlView(): View = editText

    override fun inflateControlView(controlContainer: FrameLayout) {
        // The layout is attached to controlContainer, and the edit text and help icon are looked
        // up inside it.
        view = View.inflate(context, R.layout.control_string_edit, controlContainer)
        editText = view.findViewById(R.id.stringEditText)
        iconHelp = view.findViewById(R.id.iconHelp)

        glide = GlideSvg(view.context)
        glide.loadInto("icon_controlhilfe", IconSize.NONE, iconHelp)
    }

    /**
     * The parser has to exist before setInputType and setFilter, since both query it; setValue
     * then needs the parser and the cast model.
     */
    override fun initControl(model: BaseControlModel) {
        super.initControl(model)
        this.euroEditModel = model as EuroEditModel
        euroParser = NumberEditControlTextParser(this.euroEditModel.appearance)
        setInputType()
        setFilter()
        setValue()
        handelFocusChange()
        setEditTextTypeFace(editText)
        // The first due state mark is drawn as unfocused, using the model's enabled flag.
        initDueStateMark(model.dueState, false, model.isEnabled)
    }

    /**
     * On finger lift the control asks the base class for focus and selects all text, so the next
     * key replaces the whole amount. Returning false leaves the touch to the edit text's own
     * handling as well.
     */
    override fun handleTouchEvents() {
        editText.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (event != null) {
                    when (event.action) {
                        MotionEvent.ACTION_UP -> {
                            controlRequestsFocus(
                                editText,
                                getTagAsString(),
                                true,
                                false,
                                model.hasShowablePlausi(),
                                true
                            )
                            editText.selectAll()
                        }
                    }
                }
                return false
            }
        })
    }

    /**
     * Only the value is refreshed here; the input type and filters set in initControl stay in
     * place.
     */
    override fun updateControl(model: BaseControlModel) {
        super.updateControl(model)
        this.euroEditModel = model as EuroEditModel
        setValue()
    }

    override fun getControlView(): IControlView = this

    /**
     * Places the cursor at the end of the euro string
     */
    private fun placeCursorAtEnd() {
        editText.setSelection(editText.text?.length ?: 0)
    }

    /**
     * Places the cursor at the start of the euro string
     */
    private fun placeCursorAtStart() {
        editText.setSelection(0)
    }


    /**
     * Limit the typed characters based on the max length according to the EuroAppearance
     */
    private fun setFilter() {
        // Assigning the array replaces any filters already on the edit text, so the length limit
        // comes first and the smiley filter is appended after it.
        editText.filters =
            arrayOf<InputFilter>(InputFilter.LengthFilter(euroParser.getMaxLength()))
        editText.filters = editText.filters + EditInputFilter.getSmileyInputFilter()
    }


    /**
     * Decide which input keyboard is shown according to the content. Possible allowed are numbers (0-9), a "." or a "," and "-" (negative number)
     */
    private fun setInputType() {
        // Two results are built side by side: the inputType flags and the character set for
        // DigitsKeyListener. For example, with minus and decimals allowed they become
        // "0123456789-.," and CLASS_NUMBER|SIGNED|DECIMAL; with neither, just "0123456789" and
        // CLASS_NUMBER.
        var inputType = 0
        var inputString = ""

        if (euroParser.hasMinus()) {
            inputType = inputType or InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED
            inputString += "0123456789" + "-"
        } else {
            inputType = inputType or InputType.TYPE_CLASS_NUMBER
            inputString = "0123456789"
        }

        // Decimals are enabled if the parser reports them or the appearance flag is true; a null
        // appearance counts as false.
        if (euroParser.hasDecimal() || (euroEditModel.appearance?.allowDecimalPlace == true)) {
            inputString += ".,"
            inputType = inputType or InputType.TYPE_NUMBER_FLAG_DECIMAL
        }

        // The two setters can override each other, so the one called last wins. On Samsung devices
        // the phone class input type is set last. On all others the digit key listener is set
        // last.
        if (Build.MANUFACTURER.lowercase(Locale.getDefault()).contains("samsung")) {
            editText.keyListener = DigitsKeyListener.getInstance(inputString)
            editText.inputType = InputType.TYPE_CLASS_PHONE or inputType
        } else {
            editText.inputType = inputType
            editText.keyListener = DigitsKeyListener.getInstance(inputString)
        }
    }

    /**
     * The watcher is removed while the server value is written in display form, so
     * afterTextChanged does not apply typing formatting to it. The help icon click listener is
     * registered again on every init and update.
     */
    override fun setValue() {
        editText.removeTextChangedListener(this)
        editText.setText(euroParser.formatServerToDisplay(euroEditModel.value as? String?))
        editText.addTextChangedListener(this)
        setContentDescription()

        iconHelp.setDebounceOnClickListener {
            onControlLongPressed()
        }
    }


    override fun setContentDescription() {
        editText.contentDescription = euroEditModel.name
    }

    /**
     * Drawable choice: enabled or disabled first, then VAST, DUE or plain. Disabled controls get
     * the same drawables as in setBackgroundUnFocused. Help icon visibility is left to the shared
     * extension.
     */
    override fun setBackgroundFocused() {
        editText.background = if (model.isEnabled) {
            when {
                model.dueState == DueState.VAST -> {
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.background_edit_focused_state_vast
                    )
                }
                model.dueState == DueState.DUE -> {
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.background_edit_focused_state_due
                    )
                }
                else -> {
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.background_edit_focused
                    )
                }
            }
        } else {
            when {
                model.dueState == DueState.VAST -> {
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.background_edit_disabled_state_vast
                    )
                }
                model.dueState == DueState.DUE -> {
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.background_edit_disabled_state_due
                    )
                }
                else -> {
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.background_edit_disabled
                    )
                }
            }
        }
        iconHelp.setControlHelpIconVisibility(multiCellModel, model)
    }

    /**
     * Same choice as the focused variant but with unfocused drawables; the help icon is always
     * hidden when unfocused.
     */
    override fun setBackgroundUnFocused() {
        editText.background = if (model.isEnabled) {
            when {
                model.dueState == DueState.VAST -> {
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.background_edit_state_vast
                    )
                }
                model.dueState == DueState.DUE -> {
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.background_edit_state_due
                    )
                }
                else -> {
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.background_edit
                    )
                }
            }
        } else {
            when {
                model.dueState == DueState.VAST -> {
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.background_edit_disabled_state_vast
                    )
                }
                model.dueState == DueState.DUE -> {
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.background_edit_disabled_state_due
                    )
                }
                else -> {
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.background_edit_disabled
                    )
                }
            }
        }
        iconHelp.setToGone()
    }

    /**
     * A disabled control gets the disabled due drawable whatever the focus; an enabled one
     * switches on isFocused.
     */
    override fun setDueStateMark(isFocused: Boolean, isEnabled: Boolean) {
        editText.background = if (isEnabled) {
            if (isFocused) {
                ContextCompat.getDrawable(
                    context, R.drawable.background_edit_focused_state_due
                )
            } else {
                ContextCompat.getDrawable(
                    context, R.drawable.background_edit_state_due
                )
            }
        } else {
            ContextCompat.getDrawable(
                context, R.drawable.background_edit_disabled_state_due
            )
        }
    }

    /**
     * Same pattern as setDueStateMark, but with the VAST drawables.
     */
    override fun setVastStateMark(isFocused: Boolean, isEnabled: Boolean) {
        editText.background = if (isEnabled) {
            if (isFocused) {
                ContextCompat.getDrawable(
                    context,
                    R.drawable.background_edit_focused_state_vast
                )
            } else {
                ContextCompat.getDrawable(
                    context, R.drawable.background_edit_state_vast
                )
            }
        } else {
            ContextCompat.getDrawable(
                context, R.drawable.background_edit_disabled_state_vast
            )
        }
    }

    /**
     * Reformatting happens only when the edit text is not already focused, so repeat calls do not
     * reset the text or cursor. A disabled control still requests focus but keeps its display
     * text.
     */
    override fun onFocusGained(previousView: View?, isForceShowKeyboard: Boolean): View? {
        dialogNavigationEventRequested = null
        if (!editText.hasFocus()) {
            if (editText.isEnabled) {
                editText.removeTextChangedListener(this)
                editText.setText(euroParser.formatDisplayToTyping(editText.text?.toString() ?: ""))
                placeCursorAtEnd()
                editText.addTextChangedListener(this)
            }
            editText.requestFocus()
        }

        // Either the keyboard opens on this edit text, or any keyboard belonging to the previous
        // view is hidden.
        if (isForceShowKeyboard) {
            showKeyboard(context, editText)
        } else {
            hideKeyboard(context, previousView)
        }
        return super<IControlView>.onFocusGained(previousView, isForceShowKeyboard)
    }

    /**
     * Returns null when the tag is not a String.
     */
    override fun getTagAsString(): String? = tag as? String?

    override fun onFocusCleared(
        forceHideKeyboard: Boolean,
        dialogNavigationEventRequested: DialogNavigationEventRequestedModel?,
        selectableControlRequestsUpdateAction: (() -> Unit)?
    ): NeedsValidationOnLoseFocus {
        // Order matters: the text is put back in display form before getUploadValue parses it. The
        // watcher removed here is not attached again in this method; onFocusGained or setValue
        // does that.
        setBackgroundUnFocused()

        if (forceHideKeyboard) {
            hideKeyboard(forceHideKeyboard)
        }

        editText.removeTextChangedListener(this)
        editText.setText(
            euroParser.formatTypingToDisplay(editText.text?.toString())
        )

        // When a navigation event is passed, the input is reported even for a disabled control.
        // Without one, only an enabled control reports.
        if (dialogNavigationEventRequested != null) {
            this.dialogNavigationEventRequested = dialogNavigationEventRequested
            viewModel.onInputChange(
                euroEditModel,
                getUploadValue(),
                dialogNavigationEventRequested,
                model.indexModel.tableRowIndex,
                model.indexModel.tableColIndex,
                model.indexModel.tableName,
                model.controlContext,
                selectableControlRequestsUpdateAction = selectableControlRequestsUpdateAction
            )
            this.dialogNavigationEventRequested = null
        } else if (model.isEnabled)
            viewModel.onInputChange(
                euroEditModel,
                getUploadValue(),
                null,
                model.indexModel.tableRowIndex,
                model.indexModel.tableColIndex,
                model.indexModel.tableName,
                model.controlContext,
                selectableControlRequestsUpdateAction = selectableControlRequestsUpdateAction
            )

        // The cursor goes back to the start before focus is cleared.
        placeCursorAtStart()

        editText.clearFocus()
        // Every focus loss asks for validation.
        return NeedsValidationOnLoseFocus.YES
    }

    /**
     * The watcher is detached while the formatted text is written, so that write does not call
     * back into this method. The text is written back only for enabled controls, but the cursor is
     * still computed against the formatted length.
     */
    override fun afterTextChanged(s: Editable?) {
        editText.removeTextChangedListener(this)
        if (s != null) {
            val isRemovingString: Boolean = textLengthBefore > s.toString().length

            var typedString = euroParser.formatTypingNumber(s.toString())

            // set text with more performance, it is just changing the text and we need this method (because we must do selection after this action!)
            if (editText.isEnabled)
                editText.setTextWithMorePerformance(typedString)

            if(isRemovingString){
                // Only targets from 0 up to the formatted length are applied; anything else puts
                // the cursor at the end. Example: with "123" and the cursor at 3, a backspace
                // leaves length 2 and the cursor goes to 2.
                if(selection-1 >= 0 && (selection-1) <= typedString.length){
                    editText.setSelection(selection-1)
                }else
                    editText.setSelection(editText.text.toString().length)
            }else{
                // After an insertion the cursor moves one past its captured position if that stays
                // within the formatted text. Example: "12" with the cursor at 2, typing "3" gives
                // "123" and the cursor at 3. If the captured position equals the formatted length,
                // the cursor goes to the end; otherwise the selection is left as the edit text set
                // it.
                if(selection+1 > 0 && (selection+1) <= typedString.length){
                    editText.setSelection(selection+1)
                }else if(selection == typedString.length)
                    editText.setSelection(editText.text.toString().length)
            }
        }

        editText.addTextChangedListener(this)
    }

    /**
     * Captures the selection end and the old length before the edit; afterTextChanged needs both.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        selection = editText.selectionEnd
        textLengthBefore = s?.length ?: 0
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun setViewTag(tag: Any) {
        this.tag = tag
    }

    /**
     * Gaining focus asks the base class for the plausi focus; losing it clears focus for the block
     * with the current model.
     */
    private fun handelFocusChange() {
        editText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                controlRequestsPlausiFocus(editText)
            } else {
                clearFocusForBlock(editText, model)
            }
        }
    }
}
