/*
 * Shows a date field that is filled only through a date picker dialog, never by typing. The
 * adapter inflates the layout, then calls initControl to set the hint, text and enabled state, and
 * later calls updateControl whenever the model changes. Releasing a touch on an enabled field
 * requests focus and opens the picker. A chosen date goes to the view model as a server date
 * string, and deleting sends an empty string. The model's value stays in server form, and the
 * parser converts it to display text using the model's formatter pattern.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.view.control_container

import android.content.Context
import android.text.InputType
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.DatePicker
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.dialog_input.IControlView
import de.priraria.steuerphone2020.feature.dialog_input.IDialogInputViewModel
import de.priraria.steuerphone2020.feature.dialog_input.view.DatePickerListener
import de.priraria.steuerphone2020.feature.dialog_input.view.DialogInputListAdapter
import de.priraria.steuerphone2020.feature.dialog_input.view.NeedsValidationOnLoseFocus
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseControlModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.DateEditModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.MultiCellModel
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.DialogNavigationEventRequestedModel
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control.DateEditControlTextParser
import de.priraria.steuerphone2020.global.common.hideKeyboard
import de.priraria.steuerphone2020.global.common.svg.GlideSvg
import de.priraria.steuerphone2020.global.extensions.IconSize
import de.priraria.steuerphone2020.global.extensions.getDate
import de.priraria.steuerphone2020.global.extensions.getDateStringForServer
import de.priraria.steuerphone2020.global.extensions.mapDateToGermanFormat
import de.priraria.steuerphone2020.global.extensions.parseToDate
import de.priraria.steuerphone2020.global.extensions.setControlHelpIconVisibility
import de.priraria.steuerphone2020.global.extensions.setDebounceOnClickListener
import de.priraria.steuerphone2020.global.extensions.setToGone
import de.priraria.steuerphone2020.global.extensions.showDatePickerDialog

class DateEditViewContainer constructor(
    viewModel: IDialogInputViewModel,
    controlWidth: Int?,
    controlWeight: Float?,
    isInSubButtonBlock: Boolean?,
    dialogInputListAdapter: DialogInputListAdapter,
    context: Context,
    blockHasIndent: Boolean,
    isLastFocusableControlInDialog: Boolean,
    multiCellModel: MultiCellModel?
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
), IControlView, DatePickerListener {

    /**
     * Replaced on every initControl and updateControl call, so it always holds the model the text
     * was last rendered from.
     */
    private lateinit var dateEditModel: DateEditModel
    private lateinit var glide: GlideSvg
    /**
     * Blocks a second dialog while one is showing; showDatePicker sets it and onDatePickerClosed
     * clears it.
     */
    private var isDatePickerOpened = false
    private lateinit var textView: AppCompatTextView
    private lateinit var view: View
    private val parser = DateEditControlTextParser()

    private lateinit var iconHelp: AppCompatImageView

    override fun inflateControlView(controlContainer: FrameLayout) {
        view = inflate(context, R.layout.control_date_edit, controlContainer)
        textView = view.findViewById(R.id.dateEditText)

        iconHelp = view.findViewById(R.id.iconHelp)
        glide = GlideSvg(view.context)
        // The help icon stays hidden until focus; setBackgroundFocused decides whether it shows.
        glide.loadInto("icon_controlhilfe", IconSize.NONE, iconHelp)
    }

    override fun initControl(model: BaseControlModel) {
        super.initControl(model)

        dateEditModel = model as DateEditModel

        // The date is chosen via the date picker only, not typed in
        textView.inputType = InputType.TYPE_NULL
        // Together with TYPE_NULL this keeps the soft keyboard and its full-screen extract editor
        // from appearing when the field gets focus.
        textView.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI

        setHint()
        setValue()

        // The enabled flag also decides whether showDatePicker opens the dialog.
        textView.isEnabled = model.isEnabled

        initDueStateMark(
            model.dueState,
            false,
            model.isEnabled
        )
    }

    override fun getControlView(): IControlView = this

    override fun updateControl(model: BaseControlModel) {
        super.updateControl(model)

        dateEditModel = model as DateEditModel
        setValue()
    }

    override fun setValue() {
        // A missing or non-String value is passed on as null, so the parser decides what an empty
        // field shows.
        textView.text = parser.parseDateToString(dateEditModel.value as? String, dateEditModel.dateFormatterPattern)

        setContentDescription()

        // Set again on every setValue call, so the help icon ends up with a single current
        // listener that opens the control's help.
        iconHelp.setDebounceOnClickListener {
            onControlLongPressed()
        }
    }

    override fun setContentDescription() {
        textView.contentDescription = dateEditModel.name
    }

    /**
     * This uploads the raw server date string held in the model, not the displayed, formatted
     * text.
     */
    override fun getUploadValue(): Any = (dateEditModel.value as? String) ?: ""

    /**
     * Sends an empty string, the same value getUploadValue reports when the model holds no String.
     */
    override fun onDeleteButtonClicked() {
        viewModel.onInputChange(
            dateEditModel,
            "",
            null,
            model.indexModel.tableRowIndex,
            model.indexModel.tableColIndex,
            model.indexModel.tableName,
            model.controlContext
        )
    }

    override fun setBackgroundFocused() {
        textView.background = if (model.isEnabled) {
            ContextCompat.getDrawable(context, R.drawable.background_edit_focused)
        } else {
            ContextCompat.getDrawable(context, R.drawable.background_edit_disabled)
        }
        // The help icon appears only in the focused state and is hidden again in
        // setBackgroundUnFocused.
        iconHelp.setControlHelpIconVisibility(multiCellModel, model)
    }

    override fun setBackgroundUnFocused() {
        textView.background = if (model.isEnabled) {
            ContextCompat.getDrawable(context, R.drawable.background_edit)
        }else{
            ContextCompat.getDrawable(context, R.drawable.background_edit_disabled)
        }
        iconHelp.setToGone()
    }

    override fun getBackgroundView(): View = this

    override fun getTagAsString(): String? = this.tag as? String

    /**
     * Focus and touch handling work on the inner text view, while getBackgroundView returns the
     * container itself.
     */
    override fun getRootControlView(): View = textView

    override fun setViewTag(tag: Any) {
        this.tag = tag
    }

    /**
     * Picks one of three due-state backgrounds: disabled wins over focus, then focused versus
     * unfocused.
     */
    override fun setDueStateMark(isFocused: Boolean, isEnabled: Boolean) {
        textView.background = if (isEnabled) {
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
     * Same selection as setDueStateMark, using the vast-state drawables.
     */
    override fun setVastStateMark(isFocused: Boolean, isEnabled: Boolean) {
        textView.background = if (isEnabled) {
            if (isFocused) {
                ContextCompat.getDrawable(context, R.drawable.background_edit_focused_state_vast)
            } else {
                ContextCompat.getDrawable(context, R.drawable.background_edit_state_vast)
            }
        } else {
            ContextCompat.getDrawable(context, R.drawable.background_edit_disabled_state_vast)
        }
    }

    override fun handleTouchEvents() {
        textView.setOnTouchListener { _, event ->
            if (event?.action == MotionEvent.ACTION_UP && dateEditModel.isEnabled) {
                focusStateListener?.controlRequestsFocus(textView, getTagAsString(), false, false, false, false)
                showDatePicker()
            }
            // Returning false leaves the event unconsumed, so the text view still handles it
            // normally.
            false
        }
    }

    override fun onFocusGained(previousView: View?, showKeyboard: Boolean): View? {
        // The keyboard is hidden once for the view that had focus and again after this field takes
        // focus, because a date field never needs it.
        hideKeyboard(context, previousView)
        // Touch-mode focus is allowed only while focused and is turned off again in
        // onFocusCleared.
        isFocusableInTouchMode = true
        if (!textView.hasFocus()) {
            textView.requestFocus()
        }
        hideKeyboard(context, this)
        return super<IControlView>.onFocusGained(previousView, showKeyboard)
    }

    override fun onFocusCleared(
        forceHideKeyboard: Boolean,
        dialogNavigationEventRequested: DialogNavigationEventRequestedModel?,
        selectableControlRequestsUpdateAction: (() -> Unit)?
    ): NeedsValidationOnLoseFocus {
        setBackgroundUnFocused()
        selectableControlRequestsUpdateAction?.invoke()
        textView.clearFocus()
        isFocusableInTouchMode = false
        // No validation is needed on leaving, because every value comes from the picker in a fixed
        // format.
        return NeedsValidationOnLoseFocus.NO
    }

    override fun onDatePickerClosed() {
        isDatePickerOpened = false
    }

    override fun onDateSet(datePicker: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
        // The date is read from the picker itself, not from the year, month and day arguments.
        val date = datePicker.getDate()
        viewModel.onInputChange(
            dateEditModel,
            date.getDateStringForServer(),
            null,
            model.indexModel.tableRowIndex,
            model.indexModel.tableColIndex,
            model.indexModel.tableName,
            model.controlContext,
        )
    }

    private fun showDatePicker() {
        if (!isDatePickerOpened) {
            // A value that is missing or does not parse falls back to the model's default date
            // when the dialog opens.
            val selectedDate = (dateEditModel.value as? String)?.parseToDate()
            if (textView.isEnabled) {
                // With no fragment manager nothing opens and the flag stays false, so a later
                // touch can try again.
                fragmentManager?.let {
                    isDatePickerOpened = true
                    it.showDatePickerDialog(
                        dateEditModel.dateFormatterPattern,
                        dateEditModel.minDate,
                        dateEditModel.maxDate,
                        selectedDate ?: dateEditModel.defaultDate,
                        hasValue(),
                        this
                    )
                }
            }
        }
    }

    /**
     * A model pattern, when present, is converted and used as the hint; otherwise the generic date
     * hint resource is used.
     */
    private fun setHint() = dateEditModel.pattern?.let {
        textView.hint = it.mapDateToGermanFormat()
    } ?: textView.setHint(R.string.date_format_hint)

    /**
     * The elvis operator binds tighter than the comparison, so this reads (length ?: 0) > 0, and a
     * null or non-String value gives false. For example, a 10-character date string gives true.
     */
    private fun hasValue() = (dateEditModel.value as? String)?.length ?: 0 > 0
}
