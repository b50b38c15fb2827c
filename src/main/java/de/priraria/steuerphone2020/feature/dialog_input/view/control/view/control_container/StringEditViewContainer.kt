/*
 * Runs one single-line text input of the dialog input list: it inflates the layout, sets key
 * listener, input type and input filters from the control model, and shows the model value. When
 * the model's pattern has isSpecialCaseFormatS set, a StringEditControlTextParser converts between
 * typed, displayed and uploaded text. A text watcher reformats each edit, and the cursor is moved
 * to positions the parser allows. Focus changes swap the background drawable by enabled and due
 * state, and losing focus hands the upload value to the view model's onInputChange.
 * inflateControlView must run before initControl, which sets the stringEditModel and parser that
 * the later methods read.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.view.control_container

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.text.method.TextKeyListener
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
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.PatternModelResult
import de.priraria.steuerphone2020.feature.dialog_input.view.DialogInputListAdapter
import de.priraria.steuerphone2020.feature.dialog_input.view.NeedsValidationOnLoseFocus
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseControlModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.MultiCellModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.StringEditModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.hasShowablePlausi
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.DialogNavigationEventRequestedModel
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control.StringEditControlTextParser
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

/**
 * Open so that subclasses can override maxLength and setInputType.
 */
open class StringEditViewContainer(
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

    /**
     * Assigned in inflateControlView; any method reading it before that throws for an
     * uninitialized lateinit.
     */
    protected lateinit var editText: AppCompatEditText
    // The filters the field had before setFilter first ran; each setFilter starts again from them.
    private val filtersBeforeSetFilter: Array<InputFilter> by lazy { editText.filters }
    /**
     * Shown only while the field is focused: setBackgroundFocused decides its visibility and
     * setBackgroundUnFocused hides it. Tapping it runs onControlLongPressed.
     */
    private lateinit var iconHelp: AppCompatImageView

    private lateinit var view: View

    private lateinit var stringEditModel: StringEditModel
    /**
     * Non-null only while onFocusCleared runs its onInputChange call; it is reset right after that
     * call and again in onFocusGained.
     */
    private var dialogNavigationEventRequested: DialogNavigationEventRequestedModel? = null
    /**
     * Rebuilt on every initControl and updateControl from the current pattern parts, which may be
     * null.
     */
    private lateinit var parser: StringEditControlTextParser

    companion object {
        /**
         * Cap used when the pattern gives no maxLength, or when it is isSpecialCaseFormatS with no
         * pattern parts.
         */
        const val DEFAULT_MAX_LENGTH = 40
        /**
         * Control names matched exactly in setInputType; a match chooses the phone keyboard before
         * any pattern type is looked at.
         */
        val phoneNumberInputTypes = listOf(
            "aa1_Telefon",
            "aa6_Telefon",
            "_TelefonNr",
            "_TelefonNrMobil",
            "_FaxNr"
        )
        /**
         * Exact control names that get the email keyboard without suggestions, also checked before
         * the pattern type.
         */
        val emailInputTypes = listOf(
            "aa1_eMail",
            "aa6_eMail",
            "st1_Email"
        )
    }

    override fun inflateControlView(controlContainer: FrameLayout) {
        view = inflate(context, R.layout.control_string_edit, controlContainer)

        editText = view.findViewById(R.id.stringEditText)
        iconHelp = view.findViewById(R.id.iconHelp)

        // The help icon is loaded as an SVG resource by name through GlideSvg.
        GlideSvg(view.context).loadInto("icon_controlhilfe", IconSize.NONE, iconHelp)
    }

    /**
     * Order matters: the parser must exist before setFilter reads maxLength. The watcher is
     * attached before setValue, so the first setText already passes through afterTextChanged and
     * is formatted.
     */
    override fun initControl(model: BaseControlModel) {
        super.initControl(model)

        stringEditModel = model as StringEditModel
        parser = StringEditControlTextParser(model.appearance?.patternModel?.patternParts)

        setInputType()
        setFilter()
        setTextChangeFormatter()
        setValue()

        setEditTextTypeFace(editText)
        initDueStateMark(dueState = model.dueState, isEnabled = model.isEnabled)
    }

    /**
     * Returning false lets the EditText still handle the touch itself. On release the control
     * requests focus with the keyboard. With a pattern, the cursor fix is posted so it runs after
     * the EditText has placed the cursor for this touch. Without a pattern, all text is selected
     * so that typing replaces it.
     */
    override fun handleTouchEvents() {
        editText.setOnTouchListener { _, event ->
            // React only when the touch is released
            if (event != null && event.action == MotionEvent.ACTION_UP) {
                controlRequestsFocus(editText, getTagAsString(), forceShowKeyboard = true, hasPlausi = model.hasShowablePlausi(), forceScroll = false)

                if (hasSpecialCases()) {
                    editText.post {
                        // keep the cursor inside the editable part of the pattern
                        val newSelection =
                            parser.getAllowedSelection(editText.selectionEnd, null, this.editText.editableText.toString())
                        editText.setSelection(newSelection)
                    }
                } else {
                    editText.selectAll()
                }
            }
            return@setOnTouchListener false
        }

        iconHelp.setDebounceOnClickListener {
            onControlLongPressed()
        }
    }

    /**
     * Only the model, parser and text are refreshed; input type, filters and the text watcher stay
     * as initControl set them.
     */
    override fun updateControl(model: BaseControlModel) {
        super.updateControl(model)

        stringEditModel = model as StringEditModel
        parser = StringEditControlTextParser(model.appearance?.patternModel?.patternParts)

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

    /**
     * A value that is not a String becomes null and shows as empty text. With a pattern and an
     * empty or null value, the parser's display form for no input is shown. A non-empty value is
     * set as is, and an attached watcher then reformats it.
     */
    override fun setValue() {
        val rawValue = stringEditModel.value as? String
        if (hasSpecialCases() && rawValue.isNullOrEmpty()) {
            val newValue = parser.parseTypingToDisplay(rawValue)
            editText.setText(newValue)
            setContentDescription()
        } else {
            editText.setText(rawValue)
               setContentDescription()
        }
    }

   /**
    * The accessibility description is the model name, whatever text is shown.
    */
   override  fun setContentDescription() {
        editText.contentDescription = stringEditModel.name
    }

    /**
     * With a pattern, the displayed text is turned into server form by parseDisplayToServer;
     * otherwise the displayed text is uploaded unchanged.
     */
    override fun getUploadValue(): Any? {
        if (hasSpecialCases()) {
            return parser.parseDisplayToServer(editText.text.toString())
        }
        return editText.text.toString()
    }

    /**
     * Drawable is chosen by enabled state, then dueState: VAST and DUE have their own drawables
     * and any other state gets the plain one. The disabled branch is the same as in
     * setBackgroundUnFocused.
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
        // Whether the help icon shows is left to the extension, from multiCellModel and model.
        iconHelp.setControlHelpIconVisibility(multiCellModel, model)
    }

    /**
     * Same choice as setBackgroundFocused but with the unfocused drawables; the help icon is
     * always hidden here.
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
     * Uses the arguments, not model.dueState; when disabled, isFocused has no effect.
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
     * Mirrors setDueStateMark with the VAST drawables.
     */
    override fun setVastStateMark(isFocused: Boolean, isEnabled: Boolean) {
        editText.background =  if (isEnabled) {
            if (isFocused) getDrawable(context, R.drawable.background_edit_focused_state_vast)
            else getDrawable(context, R.drawable.background_edit_state_vast)
        } else {
            getDrawable(context, R.drawable.background_edit_disabled_state_vast)
        }
    }

    /**
     * Clears any navigation event left over from an earlier focus change. Then it shows the
     * keyboard for this field, or hides the one held by previousView. Then it moves the cursor to
     * the parser's allowed end before the interface's default handling runs.
     */
    override fun onFocusGained(previousView: View?, showKeyboard: Boolean): View? {
        dialogNavigationEventRequested = null

        if (!editText.hasFocus()) editText.requestFocus()

        if (showKeyboard) {
            showKeyboard(context, editText)
        } else {
            hideKeyboard(context, previousView)
        }

        setCursorToAllowedEnd()

        return super<IControlView>.onFocusGained(previousView, showKeyboard)
    }

    /**
     * The background is reset before the value is sent. With a navigation event, the value is sent
     * even if the control is disabled, and the event is held in the field during the call. Without
     * one, the value is sent only when the control is enabled. Validation is always requested.
     */
    override fun onFocusCleared(forceHideKeyboard: Boolean, dialogNavigationEventRequested: DialogNavigationEventRequestedModel?,  selectableControlRequestsUpdateAction: (() -> Unit)?): NeedsValidationOnLoseFocus {
        setBackgroundUnFocused()

        if (forceHideKeyboard) {
            hideKeyboard()
        }

        if (dialogNavigationEventRequested != null) {
            this.dialogNavigationEventRequested = dialogNavigationEventRequested

            // propagate new value to outside
            viewModel.onInputChange(stringEditModel, getUploadValue(), dialogNavigationEventRequested, model.indexModel.tableRowIndex, model.indexModel.tableColIndex, model.indexModel.tableName, model.controlContext, selectableControlRequestsUpdateAction = selectableControlRequestsUpdateAction)
            this.dialogNavigationEventRequested = null
        } else if (model.isEnabled) {
            // propagate new value to outside
            viewModel.onInputChange(stringEditModel, getUploadValue(), null, model.indexModel.tableRowIndex, model.indexModel.tableColIndex, model.indexModel.tableName, model.controlContext, selectableControlRequestsUpdateAction = selectableControlRequestsUpdateAction)
        }

        editText.clearFocus()

        return NeedsValidationOnLoseFocus.YES
    }

    override fun getBackgroundView(): View {
        return this
    }

    /**
     * The model name also serves as the tag passed to controlRequestsFocus on touch.
     */
    override fun getTagAsString(): String {
        return model.name
    }

    /**
     * Gaining focus asks for the plausi focus and moves the cursor to the allowed end. Losing
     * focus clears the block focus and puts the cursor back at 0.
     */
    override fun handleFocusChange() {
        editText.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    controlRequestsPlausiFocus(editText)
                    placeCursorAtEnd()
                } else {
                    clearFocusForBlock(editText, model)
                    placeCursorAtStart()
                }
            }
        }
    }

    /**
     * Computed on each access from the current model and parser. Example: an isSpecialCaseFormatS
     * pattern whose parser reports a pattern length of 10 gives 11. Without pattern parts it gives
     * 40. Otherwise it is the pattern's maxLength, or 40 when the pattern or its maxLength is
     * null.
     */
    open val maxLength: Int
        get() {
            val maxLength = if (stringEditModel.appearance?.patternModel?.isSpecialCaseFormatS == true) {
                if (stringEditModel.appearance?.patternModel?.patternParts.isNullOrEmpty()) {
                    DEFAULT_MAX_LENGTH
                } else {
                    parser.getLengthOfPattern() + 1
                }
            } else {
                stringEditModel.appearance?.patternModel?.maxLength ?: DEFAULT_MAX_LENGTH
            }

            return maxLength
        }

    /**
     * Precedence: phone names, then email names, then the pattern type. Each branch sets the key
     * listener before the input type.
     */
    open fun setInputType() {
        if (phoneNumberInputTypes.contains(name)) {
            editText.keyListener = DigitsKeyListener.getInstance()
            editText.inputType = InputType.TYPE_CLASS_PHONE
        } else if (emailInputTypes.contains(name)) {
            editText.keyListener = TextKeyListener.getInstance()
            editText.inputType =  InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS or InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        } else {
            handlePatternModel(stringEditModel.appearance?.patternModel?.patternType)
        }
    }

    /**
     * The else-run branch runs only when patternType is null, because apply returns its non-null
     * receiver. It gives the same sentence-capitalized text setup as the last when branch.
     */
    private fun handlePatternModel(patternType: PatternModelResult.PatternType?) {
        patternType?.apply {
            when (this) {
                PatternModelResult.PatternType.DIGIT_ONLY -> {
                    editText.keyListener = DigitsKeyListener.getInstance()
                    editText.inputType = InputType.TYPE_CLASS_NUMBER
                }
                // Uses the plain text keyboard; the characters allowed are limited by the extra
                // filter added in setFilter.
                PatternModelResult.PatternType.SIGNED_DIGIT_AND_SPACE -> {
                    editText.keyListener = TextKeyListener.getInstance()
                    editText.inputType = InputType.TYPE_CLASS_TEXT
                }
                else -> {
                    editText.keyListener = TextKeyListener.getInstance()
                    // A name containing "email" in any case (lowercased with the German locale)
                    // gets the visible-password variation instead of sentence capitalization.
                    if (stringEditModel.name.lowercase(Locale.GERMAN).contains("email")) editText.inputType =  InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or InputType.TYPE_CLASS_TEXT
                    else editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES

                }
            }
        } ?: kotlin.run {
            editText.keyListener = TextKeyListener.getInstance()
            editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
        }
    }

    /**
     * With a pattern, the parser picks the position, starting from 0. Otherwise the cursor goes
     * after the last character, or to 0 when the text is null.
     */
    private fun placeCursorAtEnd() {
        val newSelection = if (hasSpecialCases()) {
            parser.getAllowedSelection(0, null, this.editText.text?.toString())
        } else {
            this.editText.text?.length ?: 0
        }

        editText.setSelection(newSelection)
    }

    private fun placeCursorAtStart() {
        editText.setSelection(0)
    }

    private fun setFilter() {
        // The filters added here replace those of an earlier initControl, so the length cap is the
        // current model's. updateControl does not refresh it.
        editText.filters = filtersBeforeSetFilter
        // Example: a pattern without maxLength and not isSpecialCaseFormatS caps input at 40
        // characters.
        editText.filters += InputFilter.LengthFilter(maxLength)
        // Every field gets the smiley filter, whatever its pattern.
        editText.filters += EditInputFilter.getSmileyInputFilter()

        val patternType = stringEditModel.appearance?.patternModel?.patternType
        // Only SIGNED_DIGIT_AND_SPACE patterns get this extra character filter.
        if (patternType == PatternModelResult.PatternType.SIGNED_DIGIT_AND_SPACE) {
            editText.filters += EditInputFilter.getInstance(EditInputFilter.Types.SIGNED_DIGIT_AND_SPACE)
        }
    }

    private fun setTextChangeFormatter() {
        // Without a pattern model no watcher is installed and the text stays unformatted.
        val patternModel = stringEditModel.appearance?.patternModel ?: return
        if (patternModel.isSpecialCaseFormatS && patternModel.patternParts != null) {
            // Removing the previous watcher keeps a single formatter when initControl runs again
            // on this view.
            textChangeListener?.let { editText.removeTextChangedListener(it) }
            textChangeListener = StringEditTextChangeListener(editText)
            editText.addTextChangedListener(textChangeListener)
        }
    }

    /**
     * Each edit is replaced by the parser's display form, and the cursor moves to an allowed
     * position worked out from the cursor after the edit, the raw text and the new text.
     */
    private inner class StringEditTextChangeListener(val editText: AppCompatEditText) : TextWatcher {

        override fun afterTextChanged(editable: Editable?) {
            // Detaching first stops the formatter's own text change from calling afterTextChanged
            // again; it is reattached at the end.
            this.editText.removeTextChangedListener(this)
            val rawValue: String? = editable?.toString()
            val newValue = parser.parseTypingToDisplay(rawValue)
            val newSelection = parser.getAllowedSelection(editText.selectionEnd, rawValue, newValue)

            editText.setTextWithMorePerformance(newValue)
            editText.setSelection(newSelection)
            editText.addTextChangedListener(this)
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
    }

    /**
     * Holds the installed watcher so that a later setTextChangeFormatter can remove it.
     */
    private var textChangeListener: StringEditTextChangeListener? = null

    /**
     * Asks the parser for the allowed position nearest to the end of the current text.
     */
    private fun setCursorToAllowedEnd() {
        val rawValue = editText.editableText.toString()
        val newSelection = parser.getAllowedSelection(rawValue.length, null, rawValue)
        editText.setSelection(newSelection)
    }

    /**
     * True only when the flag is exactly true; a missing appearance or pattern counts as false.
     */
    internal fun hasSpecialCases(): Boolean {
        return stringEditModel.appearance?.patternModel?.isSpecialCaseFormatS == true
    }
}
