/*
 * Shows and edits a date period (from and to) as a read-only text field that opens a two-picker
 * dialog instead of taking typed input. inflateControlView must run before initControl, because
 * initControl and setValue use the lateinit text view and help icon it creates. setValue renders
 * the model's Period, and a touch on the enabled field requests focus and opens
 * PeriodDatePickerFragment. The fragment calls back onDateSet or onDatePickerClosed, and the
 * picked dates are kept in dateFrom and dateTo and sent to the view model as a Period in
 * dd.MM.yyyy form. The focus and state-mark methods only swap the field's background drawables and
 * the visibility of the help icon.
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
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.Period
import de.priraria.steuerphone2020.feature.dialog_input.view.DialogInputListAdapter
import de.priraria.steuerphone2020.feature.dialog_input.view.NeedsValidationOnLoseFocus
import de.priraria.steuerphone2020.feature.dialog_input.view.PeriodDatePickerArgs
import de.priraria.steuerphone2020.feature.dialog_input.view.PeriodDatePickerFragment
import de.priraria.steuerphone2020.feature.dialog_input.view.PeriodDatePickerListener
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseControlModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.MultiCellModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.PeriodEditModel
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.DialogNavigationEventRequestedModel
import de.priraria.steuerphone2020.global.common.hideKeyboard
import de.priraria.steuerphone2020.global.common.svg.GlideSvg
import de.priraria.steuerphone2020.global.extensions.IconSize
import de.priraria.steuerphone2020.global.extensions.getDate
import de.priraria.steuerphone2020.global.extensions.getFirstDayOfYear
import de.priraria.steuerphone2020.global.extensions.getLastDayOfYear
import de.priraria.steuerphone2020.global.extensions.getParsedServerDate
import de.priraria.steuerphone2020.global.extensions.mapDateToGermanFormat
import de.priraria.steuerphone2020.global.extensions.parseServerDate
import de.priraria.steuerphone2020.global.extensions.setDebounceOnClickListener
import de.priraria.steuerphone2020.global.extensions.setControlHelpIconVisibility
import de.priraria.steuerphone2020.global.extensions.setToGone

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class PeriodEditViewContainer(
    viewModel: IDialogInputViewModel,
    controlWidth: Int?,
    controlWeight: Float?,
    isInSubButtonBlock: Boolean?,
    dialogInputListAdapter: DialogInputListAdapter,
    context: Context,
    blockHasIndent: Boolean,
    isLastFocusableControlInDialog: Boolean,
    multiCellModel: MultiCellModel?
) :
    ControlBaseViewContainer(
        viewModel,
        controlWidth,
        controlWeight,
        dialogInputListAdapter,
        isInSubButtonBlock,
        blockHasIndent,
        multiCellModel,
        isLastFocusableControlInDialog,
        context
    ),
    IControlView,
    PeriodDatePickerListener {

    /**
     * Used only for upload values, so they are always day.month.year in German form, whatever
     * pattern the field displays.
     */
    private val localDatePattern = "dd.MM.yyyy"
    private lateinit var glide: GlideSvg
    private lateinit var iconHelp: AppCompatImageView
    private lateinit var textView: AppCompatTextView
    private lateinit var view: View
    private lateinit var editModel: PeriodEditModel
    /**
     * Set when the picker is shown and reset in onDatePickerClosed, so repeated touches cannot
     * stack a second picker dialog.
     */
    private var isDatePickerOpened: Boolean = false
    /**
     * These hold only what the picker produced; setValue never fills them from the model, so
     * getUploadValue yields empty strings until onDateSet runs.
     */
    private var dateFrom: Date? = null
    private var dateTo: Date? = null

    override fun inflateControlView(controlContainer: FrameLayout) {
        // Inflating with a root attaches the layout to controlContainer and returns that root, so
        // the lookups below search inside it.
        view = View.inflate(context, R.layout.control_date_edit, controlContainer)
        textView = view.findViewById(R.id.dateEditText)
        iconHelp = view.findViewById(R.id.iconHelp)
        glide = GlideSvg(view.context)
        glide.loadInto("icon_controlhilfe", IconSize.NONE, iconHelp)
    }

    override fun initControl(model: BaseControlModel) {
        super.initControl(model)
        editModel = model as PeriodEditModel
        // TYPE_NULL keeps the soft keyboard from editing the text, so a value can only come from
        // the picker.
        textView.inputType = InputType.TYPE_NULL
        textView.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI
        setValue()
        textView.isEnabled = model.isEnabled
        // A tap on the help icon reuses the long-press handler.
        iconHelp.setDebounceOnClickListener {
            onControlLongPressed()
        }
    }

    override fun setValue() {
        setHint()
        val streamData = editModel.value as? Period
        // If the pattern has neither a day nor a year part, months are shown by abbreviated name:
        // "MM" becomes "MMM", while "MM.yyyy" stays unchanged.
        var pattern = editModel.appearance?.patternModel?.pattern ?: "dd.MM."
        if (!pattern.lowercase(Locale.GERMAN).contains("dd") && !pattern.lowercase(Locale.GERMAN).contains("yyyy")) {
            pattern = pattern.replace("MM", "MMM")
        }
        val from = streamData?.from?.parseServerDate(pattern)
        val to = streamData?.to?.parseServerDate(pattern)
        // A missing side leaves its half blank, so only a start gives "from - " and only an end
        // gives " - to".
        if (from != null && to != null)
            textView.text = "$from - $to"
        else if (from != null)
            textView.text = "$from - "
        else if (to != null)
            textView.text = " - $to"
        else
            textView.text = ""

        setContentDescription()
    }

    override fun setContentDescription() {
       // The description is the control's name, not the shown dates.
       textView.contentDescription = editModel.name
    }

    override fun updateControl(model: BaseControlModel) {
        super.updateControl(model)
        // Replaces the model and re-renders it; dateFrom and dateTo keep their previous picker
        // values.
        editModel = model as PeriodEditModel
        setValue()
    }

    override fun getControlView(): IControlView {
        return this
    }

    override fun getUploadValue(): Any? {
        val dateFormat = SimpleDateFormat(localDatePattern, Locale.GERMAN)
        // A missing date becomes an empty string, e.g. a start of 5 March 2021 with no end gives
        // Period("05.03.2021", "").
        return Period(dateFrom?.let {
            dateFormat.format(
                it
            )
        } ?: "", dateTo?.let { dateFormat.format(it) } ?: "")
    }

    override fun onDateSet(datePickerFrom: DatePicker, datePickerTo: DatePicker) {
        dateFrom = datePickerFrom.getDate()
        dateTo = datePickerTo.getDate()
        // Month-only pattern: extend the range to cover whole months
        if (editModel.appearance?.patternModel?.pattern == "MM") {
            // The calendar uses the default time zone, and getActualMaximum follows the month's
            // real length, including 29 in a leap February.
            val calendar = Calendar.getInstance()
            calendar.time = dateTo!!
            calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH))
            dateTo = calendar.time
            // Assigning time resets every field, so the same calendar can be reused for the start
            // date.
            calendar.time = dateFrom!!
            calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH))
            dateFrom = calendar.time
        }
        // The Period built by getUploadValue is the new value, with the table indexes and context
        // taken from the current model.
        viewModel.onInputChange(
            editModel,
            getUploadValue(),
            null,
            model.indexModel.tableRowIndex,
            model.indexModel.tableColIndex,
            model.indexModel.tableName,
            model.controlContext,
            null,
            null,
            null
        )
    }

    override fun onDeleteButtonClicked() {
        dateFrom = null
        dateTo = null
        // Any() is sent as the value here, which differs from an empty Period.
        viewModel.onInputChange(
            editModel,
            Any(),
            null,
            model.indexModel.tableRowIndex,
            model.indexModel.tableColIndex,
            model.indexModel.tableName,
            model.controlContext,
            null,
            null,
            null
        )
    }

    override fun onDatePickerClosed() {
        isDatePickerOpened = false
    }

    override fun onFocusGained(previousView: View?, showKeyboard: Boolean): View? {
        // The previous view's keyboard is hidden, this container takes focus, and the keyboard is
        // hidden again, because this control never takes typed input.
        hideKeyboard(context, previousView)
        isFocusableInTouchMode = true
        requestFocus()
        hideKeyboard(context, this)
        // The qualifier picks IControlView's default implementation rather than the one from
        // ControlBaseViewContainer.
        return super<IControlView>.onFocusGained(previousView, showKeyboard)
    }

    override fun onFocusCleared(
        forceHideKeyboard: Boolean,
        dialogNavigationEventRequested: DialogNavigationEventRequestedModel?,
        selectableControlRequestsUpdateAction: (() -> Unit)?
    ): NeedsValidationOnLoseFocus {
        // Leaving this field never asks for validation, and the optional update action runs before
        // focus is cleared.
        setBackgroundUnFocused()
        selectableControlRequestsUpdateAction?.invoke()
        clearFocus()
        // Undoes the touch-mode focusability set in onFocusGained.
        isFocusableInTouchMode = false
        return NeedsValidationOnLoseFocus.NO
    }

    override fun setBackgroundFocused() {
        // A disabled model always gets the disabled drawable, whether or not the field is focused.
        textView.background = if (model.isEnabled)
            ContextCompat.getDrawable(context, R.drawable.background_edit_focused)
        else
            ContextCompat.getDrawable(context, R.drawable.background_edit_disabled)

        iconHelp.setControlHelpIconVisibility(multiCellModel, model)
    }

    override fun setBackgroundUnFocused() {
        textView.background = if (model.isEnabled)
            ContextCompat.getDrawable(context, R.drawable.background_edit)
        else
            ContextCompat.getDrawable(context, R.drawable.background_edit_disabled)

        // The help icon is visible only while the field is focused.
        iconHelp.setToGone()
    }

    override fun getBackgroundView(): View {
        return this
    }

    override fun getTagAsString(): String? {
        return tag as? String
    }

    override fun getRootControlView(): View {
        return textView
    }

    override fun setViewTag(tag: Any) {
        this.tag = tag
    }

    override fun handleTouchEvents() {
        // Returning false leaves the touch unconsumed, so the text view's own handling still runs
        // after a lift-up opens the picker.
        textView.setOnTouchListener { _, event ->
            if (event != null && event.action == MotionEvent.ACTION_UP && editModel.isEnabled) {
                // Focus is requested before the dialog opens, with the keyboard, validation and
                // scrolling all turned off.
                focusStateListener?.controlRequestsFocus(textView, getTagAsString(), forceShowKeyboard = false, hasPlausi = false, forceScroll = false)
                showDoubleDatePickerDialog()
            }
            return@setOnTouchListener false
        }
    }

    /**
     * One of three drawables is chosen: enabled and focused, enabled and unfocused, or disabled
     * with any focus.
     */
    override fun setDueStateMark(isFocused: Boolean, isEnabled: Boolean) {
        textView.background = if (isEnabled) {
            if (isFocused)
                ContextCompat.getDrawable(context, R.drawable.background_edit_focused_state_due)
            else
                ContextCompat.getDrawable(context, R.drawable.background_edit_state_due)
        } else
            ContextCompat.getDrawable(context, R.drawable.background_edit_disabled_state_due)
    }

    /**
     * Uses the same three-way choice as setDueStateMark, but with the vast drawables.
     */
    override fun setVastStateMark(isFocused: Boolean, isEnabled: Boolean) {
        textView.background = if (isEnabled) {
            if (isFocused)
                ContextCompat.getDrawable(context, R.drawable.background_edit_focused_state_vast)
            else
                ContextCompat.getDrawable(context, R.drawable.background_edit_state_vast)
        } else
            ContextCompat.getDrawable(context, R.drawable.background_edit_disabled_state_vast)
    }

    private fun setHint() {
        // A model format is mapped and repeated on both sides of the dash; without one, a string
        // resource is used.
        val hint = editModel.appearance?.patternModel?.format
        if (hint != null) {
            val german = hint.mapDateToGermanFormat()
            textView.hint = "$german - $german"
        } else
            textView.setHint(R.string.period_edit_hint)
    }

    private fun showDoubleDatePickerDialog() {
        // The opened flag guards against a second dialog while one is showing.
        if (!isDatePickerOpened) {
            val streamData = editModel.value as? Period
            val preSelection = editModel.appearance?.preSelection
            // Without a model date range, the bounds fall back to 01.01.1900 and 01.01.2050.
            val min = editModel.appearance?.dateRange?.min?.getParsedServerDate() ?: "01.01.1900".getParsedServerDate()!!
            val max = editModel.appearance?.dateRange?.max?.getParsedServerDate() ?: "01.01.2050".getParsedServerDate()!!
            // The default start is the stored value, then the preselection, then the first day of
            // the tax year; the end follows the same order with the last day.
            val defaultFrom = streamData?.from?.getParsedServerDate()
                ?: preSelection?.from?.getParsedServerDate()
                ?: getFirstDayOfYear(editModel.taxYear)
            val defaultTo = streamData?.to?.getParsedServerDate()
                ?: preSelection?.to?.getParsedServerDate()
                ?: getLastDayOfYear(editModel.taxYear)
            // The picker's default pattern has a year, while setValue's default "dd.MM." has none.
            val pattern = editModel.appearance?.patternModel?.pattern ?: "dd.MM.yyyy"


            // If there is no fragment manager, nothing is shown and the flag stays false, so the
            // next touch tries again.
            fragmentManager?.let {
                isDatePickerOpened = true
                val fragment = PeriodDatePickerFragment.newInstance(
                    PeriodDatePickerArgs(
                        min,
                        max,
                        defaultFrom,
                        defaultTo,
                        pattern,
                        hasValue = true
                    )
                )
                // The listener is set before show, so onDateSet, onDeleteButtonClicked and
                // onDatePickerClosed reach this container.
                fragment.setListener(this)
                fragment.show(it, "javaClass")
            }
        }
    }
}
