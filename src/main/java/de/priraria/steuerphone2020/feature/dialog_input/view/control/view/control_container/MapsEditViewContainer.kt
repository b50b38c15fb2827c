/*
 * A list-row control that shows and edits the distance of a map route as a formatted number.
 * initControl and updateControl write the MapsModel distance into the EditText in display format.
 * Gaining focus switches the text to typing format, afterTextChanged reformats every keystroke,
 * and losing focus formats back to display and reports the value to the view model through
 * onInputChange. The TextWatcher is detached around each programmatic setText so those writes do
 * not re-enter afterTextChanged. Start and destination points and their save flags are not edited
 * here; getUploadValue copies them unchanged from the current model.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.view.control_container

import android.annotation.SuppressLint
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
import androidx.core.content.ContextCompat.getDrawable
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.dialog_input.IControlView
import de.priraria.steuerphone2020.feature.dialog_input.IDialogInputViewModel
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DueState
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.MapsModel
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.MapsUpdateValueModel
import de.priraria.steuerphone2020.feature.dialog_input.view.DialogInputListAdapter
import de.priraria.steuerphone2020.feature.dialog_input.view.NeedsValidationOnLoseFocus
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseControlModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ControlContext
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.MapsEditModel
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
import java.math.BigDecimal
import timber.log.Timber

/**
 * Eingabefeld für die Entfernung einer Kartenroute (MapsModel)
 */
class MapsEditViewContainer(
    viewModel: IDialogInputViewModel,
    controlWidth: Int?,
    controlWeight: Float?,
    dialogInputListAdapter: DialogInputListAdapter,
    isInSubButtonBlock: Boolean,
    context: Context,
    blockHasIndent: Boolean,
    isLastFocusableControlInDialog: Boolean,
    multiCellModel: MultiCellModel?,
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
), TextWatcher, IControlView {

    /**
     * view, editText and iconHelp are assigned only in inflateControlView, so that must run before
     * initControl or any other method that touches them.
     */
    private lateinit var view: View
    private lateinit var iconHelp: AppCompatImageView
    private lateinit var glide: GlideSvg
    private lateinit var numberParser: NumberEditControlTextParser
    private lateinit var editText: AppCompatEditText
    /**
     * textLengthBefore and selection are captured in beforeTextChanged and read in
     * afterTextChanged to move the cursor after reformatting.
     */
    private var textLengthBefore: Int = 0
    private var selection: Int = 0
    /**
     * Non-null only while onFocusCleared is calling onInputChange with a navigation request; it is
     * reset to null afterwards and again in onFocusGained.
     */
    private var dialogNavigationEventRequested: DialogNavigationEventRequestedModel? = null
    /**
     * Holds the same object as the base model cast to MapsEditModel, replaced on every initControl
     * and updateControl.
     */
    private lateinit var mapsEditModel: MapsEditModel

    @SuppressLint("InflateParams")
    override fun inflateControlView(controlContainer: FrameLayout) {
        // The layout is inflated directly into controlContainer, and the edit field and help icon
        // are looked up inside it.
        view = inflate(context, R.layout.control_string_edit, controlContainer)
        editText = view.findViewById(R.id.stringEditText)
        iconHelp = view.findViewById(R.id.iconHelp)
        glide = GlideSvg(view.context)
        // The help icon is loaded as an SVG by resource name.
        glide.loadInto("icon_controlhilfe", IconSize.NONE, iconHelp)
    }

    override fun initControl(model: BaseControlModel) {
        super.initControl(model)
        // The cast throws a ClassCastException if any other model type is passed.
        mapsEditModel = model as MapsEditModel
        // The parser is built from the model's appearance and supplies max length, minus and
        // decimal support; setInputType, setFilter and setValue all read it, so it must be created
        // first.
        this.numberParser = NumberEditControlTextParser(model.appearance)
        setInputType()
        setFilter()
        setValue()
        handelFocusChange()
        setEditTextTypeFace(editText)
        initDueStateMark(model.dueState, false, model.isEnabled)
    }

    override fun handleTouchEvents() {
        // Returning false leaves the EditText to handle the touch itself as well. On finger lift,
        // focus is requested with the keyboard forced and all text is selected, so the next digit
        // typed replaces the whole value.
        editText.setOnTouchListener { _, event ->
            if (event != null && event.action == MotionEvent.ACTION_UP) {
                controlRequestsFocus(editText, model.name, forceShowKeyboard = true, hasPlausi = model.hasShowablePlausi(), forceScroll = false)
                editText.selectAll()
            }
            return@setOnTouchListener false
        }
    }

    override fun getControlView(): IControlView = this

    override fun getRootControlView(): View = editText

    override fun updateControl(model: BaseControlModel) {
        super.updateControl(model)
        // Only the value is redrawn; input type, filters and the focus listener set in initControl
        // are kept.
        mapsEditModel = model as MapsEditModel
        setValue()
    }

    override fun setViewTag(tag: Any) {
        this.tag = tag
    }

    @SuppressLint("SetTextI18n")
    override fun setValue() {
        try {
            // If the value is not a MapsModel or its distance is null, "0" is formatted instead.
            val dist = (mapsEditModel.value as? MapsModel)?.distance?.toString() ?: "0"
            val value: String =
                numberParser.formatServerToDisplay(dist)

            // Without detaching, setText would fire afterTextChanged and reformat the display text
            // as if it had been typed.
            editText.removeTextChangedListener(this)
            editText.setText(value)
            editText.addTextChangedListener(this)
        } catch (e: NumberFormatException) {
            Timber.e(e)
        }
        setContentDescription()
        // The click listener is set again on every setValue call; a tap on the help icon behaves
        // like a long press on the control.
        iconHelp.setDebounceOnClickListener { onControlLongPressed() }
    }

    override fun setContentDescription() {
        editText.contentDescription = mapsEditModel.name
    }

    /**
     * Im Kontext EURO_TABLE_EDIT wird die Entfernung mit Nachkommastellen übertragen, sonst als Ganzzahl.
     */
    override fun getUploadValue(): Any? {
        // toInt() drops the fraction outside EURO_TABLE_EDIT; a parsed 12.7 is uploaded as 12.7 in
        // that context and as 12 otherwise.
        val distance: BigDecimal =
            if (model.controlContext == ControlContext.EURO_TABLE_EDIT) {
                numberParser.getValueForUploadingToServer(editText.text?.toString())
                    .let { BigDecimal(it.toString()) }
            } else {
                numberParser.getValueForUploadingToServer(editText.text?.toString()).toInt()
                    .let { BigDecimal.valueOf(it.toLong()) }
            }

        // Here the value is cast with as, not as?, so it must be a MapsModel at upload time. Null
        // points become empty strings and null save flags become false.
        return MapsUpdateValueModel(
            distance,
            (mapsEditModel.value as MapsModel).startPoint ?: "",
            (mapsEditModel.value as MapsModel).destinationPoint ?: "",
            (mapsEditModel.value as MapsModel).saveStartPoint ?: false,
            (mapsEditModel.value as MapsModel).saveDestinationPoint ?: false
        )
    }

    /**
     * The drawable is chosen from two inputs, enabled or disabled and the due state (VAST, DUE or
     * anything else). The help icon's visibility is then set from the multi-cell model and the
     * model.
     */
    override fun setBackgroundFocused() {
        editText.background = if (model.isEnabled) {
            when (model.dueState) {
                DueState.VAST -> getDrawable(context, R.drawable.background_edit_focused_state_vast)
                DueState.DUE -> getDrawable(context, R.drawable.background_edit_focused_state_due)
                else -> getDrawable(context, R.drawable.background_edit_focused)
            }
        } else {
            when (model.dueState) {
                DueState.VAST -> getDrawable(context, R.drawable.background_edit_disabled_state_vast)
                DueState.DUE -> getDrawable(context, R.drawable.background_edit_disabled_state_due)
                else -> getDrawable(context, R.drawable.background_edit_disabled)
            }
        }
        iconHelp.setControlHelpIconVisibility(multiCellModel, model)
    }

    /**
     * Same choice of drawables as setBackgroundFocused but with the unfocused variants; the
     * disabled drawables are the same in both methods. The help icon is always hidden here.
     */
    override fun setBackgroundUnFocused() {
        editText.background = if (model.isEnabled) {
            when (model.dueState) {
                DueState.VAST -> getDrawable(context, R.drawable.background_edit_state_vast)
                DueState.DUE -> getDrawable(context, R.drawable.background_edit_state_due)
                else -> getDrawable(context, R.drawable.background_edit)
            }
        } else {
            when (model.dueState) {
                DueState.VAST -> getDrawable(context, R.drawable.background_edit_disabled_state_vast)
                DueState.DUE -> getDrawable(context, R.drawable.background_edit_disabled_state_due)
                else -> getDrawable(context, R.drawable.background_edit_disabled)
            }
        }
        iconHelp.setToGone()
    }

    /**
     * Uses the passed flags rather than the model's. When disabled, isFocused is ignored.
     */
    override fun setDueStateMark(isFocused: Boolean, isEnabled: Boolean) {
        editText.background = if (isEnabled) {
            if (isFocused) getDrawable(context, R.drawable.background_edit_focused_state_due)
            else getDrawable(context, R.drawable.background_edit_state_due)
        } else {
            getDrawable(context, R.drawable.background_edit_disabled_state_due)
        }
    }

    /**
     * The VAST counterpart of setDueStateMark, following the same rules.
     */
    override fun setVastStateMark(isFocused: Boolean, isEnabled: Boolean) {
        editText.background = if (isEnabled) {
            if (isFocused) getDrawable(context, R.drawable.background_edit_focused_state_vast)
            else getDrawable(context, R.drawable.background_edit_state_vast)
        } else {
            getDrawable(context, R.drawable.background_edit_disabled_state_vast)
        }
    }

    override fun onFocusGained(previousView: View?, showKeyboard: Boolean): View? {
        dialogNavigationEventRequested = null
        // The typing-format conversion runs only when the edit does not already hold focus, so a
        // repeated call does not reformat text that is already in typing form or move the cursor.
        if (!editText.hasFocus()) {
            editText.removeTextChangedListener(this)
            val currentValue: String =
                numberParser.formatDisplayToTyping(editText.text?.toString() ?: "")
            editText.setText(currentValue)
            placeCursorAtEnd()
            editText.addTextChangedListener(this)
            editText.requestFocus()
        }

        // Either shows the keyboard for this edit or hides it from the previously focused view.
        if (showKeyboard) {
            showKeyboard(context, editText)
        } else {
            hideKeyboard(context, previousView)
        }
        // The qualifier selects IControlView's implementation to compute the returned view.
        return super<IControlView>.onFocusGained(previousView, showKeyboard)
    }

    override fun onFocusCleared(
        forceHideKeyboard: Boolean,
        dialogNavigationEventRequested: DialogNavigationEventRequestedModel?,
        selectableControlRequestsUpdateAction: (() -> Unit)?
    ): NeedsValidationOnLoseFocus {
        // Order matters: background and keyboard first, then the watcher is detached. It is not
        // re-attached in this method; onFocusGained or setValue attaches it again.
        this.setBackgroundUnFocused()
        if (forceHideKeyboard) {
            this.hideKeyboard()
        }
        editText.removeTextChangedListener(this)

        // Converting to display format before the upload means getUploadValue parses the display
        // text.
        val textFormatted: String? =
            numberParser.formatTypingToDisplay(editText.text?.toString())
        editText.setText(textFormatted)
        // With a navigation request, the value is reported even for a disabled control, and the
        // request is kept in the field for the duration of the call. Without one, only enabled
        // controls report.
        if (dialogNavigationEventRequested != null) {
            this.dialogNavigationEventRequested = dialogNavigationEventRequested
            viewModel.onInputChange(
                mapsEditModel,
                getUploadValue(),
                dialogNavigationEventRequested,
                model.indexModel.tableRowIndex,
                model.indexModel.tableColIndex,
                model.indexModel.tableName,
                model.controlContext,
                selectableControlRequestsUpdateAction = selectableControlRequestsUpdateAction
            )
            this.dialogNavigationEventRequested = null
        } else {
            if (model.isEnabled) {
                viewModel.onInputChange(
                    mapsEditModel,
                    getUploadValue(),
                    null,
                    model.indexModel.tableRowIndex,
                    model.indexModel.tableColIndex,
                    model.indexModel.tableName,
                    model.controlContext,
                    selectableControlRequestsUpdateAction = selectableControlRequestsUpdateAction
                )
            }
        }
        // The cursor is reset to the start before focus is dropped. The method always answers YES.
        placeCursorAtStart()
        editText.clearFocus()
        return NeedsValidationOnLoseFocus.YES
    }

    override fun getBackgroundView(): View {
        return this
    }

    override fun getTagAsString(): String? {
        return tag as? String
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // The cursor end and the old length are recorded before Android applies the edit.
        selection = editText.selectionEnd
        textLengthBefore = s?.length ?: 0
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        // The watcher is detached so writing the reformatted text does not call this method again.
        editText.removeTextChangedListener(this)
        s?.let {
            val string = s.toString()
            // True only when the text got shorter. Example: "12" with the cursor at 2; typing 3
            // gives "123" and the cursor moves to 3. Deleting from "123" at 3 gives "12" and the
            // cursor moves to 2.
            val lengthDifference = textLengthBefore - string.length > 0
            val result = numberParser.formatTypingNumber(string)
            editText.setTextWithMorePerformance(result)
            if (lengthDifference) {
                // The cursor is set only when the new position is 0 or above and no further than
                // the reformatted text's length. Otherwise setSelection would throw or land before
                // the start, so the cursor keeps its own position.
                if (selection - 1 >= 0 && selection - 1 <= result.length) {
                    editText.setSelection(selection - 1)
                }
            } else {
                if (selection + 1 > 0 && selection + 1 <= result.length) {
                    editText.setSelection(selection + 1)
                }
            }
        }
        editText.addTextChangedListener(this)
    }

    private fun placeCursorAtEnd() {
        // A null text gives position 0.
        editText.setSelection(editText.text?.length ?: 0)
    }

    private fun placeCursorAtStart() {
        editText.setSelection(0)
    }

    private fun setFilter() {
        // The first assignment replaces any existing filters with the parser's length limit, and
        // the second appends the smiley filter, so the order of the two lines matters.
        editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(numberParser.getMaxLength()))
        editText.filters = editText.filters + EditInputFilter.getSmileyInputFilter()
    }

    private fun setInputType() {
        // The accepted characters grow with the parser's options; with both minus and decimal
        // allowed they become "0123456789-.,", and the matching flags are added to the number
        // input type.
        var digits = "0123456789"
        var inputType = InputType.TYPE_CLASS_NUMBER
        if (numberParser.hasMinus()) {
            inputType = inputType.or(InputType.TYPE_NUMBER_FLAG_SIGNED)
            digits += "-"
        }
        if (numberParser.hasDecimal()) {
            inputType = inputType.or(InputType.TYPE_NUMBER_FLAG_DECIMAL)
            digits += ".,"
        }
        editText.inputType = inputType
        editText.keyListener = DigitsKeyListener.getInstance(digits)
    }

    private fun handelFocusChange() {
        // Gaining focus routes to the plausibility focus handling; losing it clears focus for the
        // block with the current model.
        editText.setOnFocusChangeListener { _, hasFocus ->
            run {
                if (hasFocus) {
                    controlRequestsPlausiFocus(editText)
                } else {
                    clearFocusForBlock(editText, model)
                }
            }
        }
    }

}
