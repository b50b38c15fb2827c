/*
 * Combines two date pickers, inflated from a layout, into one control for picking the start and
 * end of a period. init runs from every constructor: it grabs both pickers, restyles their inner
 * number pickers and calendar view, and blocks focus inside them. Callers then seed the dates
 * through initDatePickerStart and initDatePickerEnd, which also register this view as the
 * date-change listener. From then on onDateChanged keeps the start from passing the end.
 * setDateFormat and applyPattern hide the day, month or year columns a format does not use, and
 * getStartCalendar and getEndCalendar read the chosen days back as midnight calendars.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.view.control_view

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CalendarView
import android.widget.DatePicker
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.NumberPicker

import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.dialog_input.view.PeriodDatePickerListener

import java.lang.reflect.Field
import java.util.Calendar
import java.util.Date
import java.util.Locale

import timber.log.Timber

/**
 * Implements DatePicker.OnDateChangedListener itself, so both pickers report to onDateChanged once
 * they are initialised with this as listener.
 */
class PeriodEditPickerView : FrameLayout, DatePicker.OnDateChangedListener {
    /**
     * Null only until init has assigned them; most methods use !! and so assume init found both
     * ids in the layout.
     */
    internal var datePickerFrom: DatePicker? = null
    internal var datePickerTo: DatePicker? = null

    /**
     * Set only by setDateFormat and returned by getDateFormat; nothing else in this class reads
     * it.
     */
    private var dateFormat: String? = null
    var periodListener: PeriodDatePickerListener? = null

    /**
     * Every constructor calls init, so the pickers exist whichever constructor the layout inflater
     * or code uses.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context) : super(context) {
        init()
    }

    fun getDatePickerFrom(): DatePicker? {
        return datePickerFrom
    }

    fun getDatePickerTo(): DatePicker? {
        return datePickerTo
    }

    fun getDateFormat(): String? {
        return dateFormat
    }

    /**
     * Builds the child views; it must finish before any other method, because they all reach the
     * pickers through the fields set here.
     */
    private fun init() {
        // Inflate pre-defined layout of items to component.
        val itemLayout = LayoutInflater.from(context)
            .inflate(R.layout.control_period_edit_date_picker_view, this, false)

        // Get references to items wrapped by this view.
        datePickerFrom = itemLayout.findViewById<View>(R.id.periodViewFromDatePicker) as DatePicker?
        datePickerTo = itemLayout.findViewById<View>(R.id.periodViewToDatePicker) as DatePicker?
        datePickerFrom = adjustDatePicker(datePickerFrom)
        datePickerTo = adjustDatePicker(datePickerTo)
        // FOCUS_BLOCK_DESCENDANTS stops the pickers' inner fields from taking focus, so a picker's
        // value cannot be changed by typing into them.
        datePickerFrom!!.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS)
        datePickerTo!!.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS)

        // The layout was inflated with attachToRoot false, so adding it here makes it this frame's
        // only child.
        addView(itemLayout)
    }

    /**
     * Reads year, month and day from a calendar in the configured locale; calling DatePicker.init
     * also sets this view as the start picker's listener, replacing any earlier one.
     */
    fun initDatePickerStart(startDate: Date) {
        val resources = this.resources
        val calendar = Calendar.getInstance(resources.configuration.locale)
        calendar.time = startDate
        datePickerFrom!!.init(calendar[Calendar.YEAR], calendar[Calendar.MONTH], calendar[Calendar.DAY_OF_MONTH], this)
    }

    /**
     * Same as the Date overload but reads the given calendar directly, in its own time zone.
     */
    fun initDatePickerStart(startCalendar: Calendar) {
        datePickerFrom!!.init(
            startCalendar[Calendar.YEAR], startCalendar[Calendar.MONTH], startCalendar[Calendar.DAY_OF_MONTH], this
        )
    }

    fun initDatePickerEnd(endCalendar: Calendar) {
        datePickerTo!!.init(
            endCalendar[Calendar.YEAR], endCalendar[Calendar.MONTH], endCalendar[Calendar.DAY_OF_MONTH], this
        )
    }

    /**
     * Mirrors initDatePickerStart for the end picker and registers this view as its listener.
     */
    fun initDatePickerEnd(endDate: Date?) {
        val resources = this.resources
        val calendar = Calendar.getInstance(resources.configuration.locale)
        calendar.time = endDate
        datePickerTo!!.init(calendar[Calendar.YEAR], calendar[Calendar.MONTH], calendar[Calendar.DAY_OF_MONTH], this)
    }

    /**
     * Gives both pickers the same lower bound; a picker that is still null is skipped.
     */
    fun setMinDate(date: Date) {
        if (datePickerFrom != null) {
            datePickerFrom!!.minDate = date.time
        }
        if (datePickerTo != null) {
            datePickerTo!!.minDate = date.time
        }
    }

    /**
     * Gives both pickers the same upper bound, in the same way as setMinDate.
     */
    fun setMaxDate(date: Date) {
        if (datePickerFrom != null) {
            datePickerFrom!!.maxDate = date.time
        }
        if (datePickerTo != null) {
            datePickerTo!!.maxDate = date.time
        }
    }

    fun setListener(periodListener: PeriodDatePickerListener) {
        this.periodListener = periodListener
    }

    fun getStartCalendar(): Calendar {
        return getCalendarFromDatePicker(datePickerFrom)
    }

    fun getEndCalendar(): Calendar {
        return getCalendarFromDatePicker(datePickerTo)
    }

    /**
     * Starts from the current time, zeroes the time of day, then copies the picker's date. A
     * picker on day 15 of month index 2 gives that day at 00:00:00.000. Month stays zero-based, as
     * both DatePicker and Calendar use it.
     */
    private fun getCalendarFromDatePicker(datePicker: DatePicker?): Calendar {
        val resources = this.resources
        val calendar = Calendar.getInstance(resources.configuration.locale)
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        calendar[Calendar.YEAR] = datePicker!!.year
        calendar[Calendar.MONTH] = datePicker.month
        calendar[Calendar.DAY_OF_MONTH] = datePicker.dayOfMonth
        return calendar
    }

    override fun onDateChanged(view: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        // keep the start date from passing the end date and vice versa
        val resources = this.resources
        val start = Calendar.getInstance(resources.configuration.locale)
        start[Calendar.HOUR_OF_DAY] = 0
        start[Calendar.MINUTE] = 0
        start[Calendar.SECOND] = 0
        start[Calendar.MILLISECOND] = 0
        // The clone is taken after the time is zeroed, so start and end differ only in the date
        // fields set next and compare by day alone.
        val end = start.clone() as Calendar
        start[Calendar.YEAR] = datePickerFrom!!.year
        start[Calendar.MONTH] = datePickerFrom!!.month
        start[Calendar.DAY_OF_MONTH] = datePickerFrom!!.dayOfMonth
        end[Calendar.YEAR] = datePickerTo!!.year
        end[Calendar.MONTH] = datePickerTo!!.month
        end[Calendar.DAY_OF_MONTH] = datePickerTo!!.dayOfMonth
        // The picker that moved is the one corrected. If the end is day 10 and the user turns the
        // start to day 12, the start snaps back to day 10.
        if (view == datePickerFrom) {
            val startMilli = start.timeInMillis
            val endMilli = end.timeInMillis
            if (startMilli > endMilli) {
                datePickerFrom!!.updateDate(end[Calendar.YEAR], end[Calendar.MONTH], end[Calendar.DAY_OF_MONTH])
            }
        } else if (view == datePickerTo) {
            // Equal days are allowed because both checks are strict. The updateDate call fires
            // onDateChanged again, but then start equals end, so nothing changes further.
            if (end.timeInMillis < start.timeInMillis) {
                datePickerTo!!.updateDate(start[Calendar.YEAR], start[Calendar.MONTH], start[Calendar.DAY_OF_MONTH])
            }
        }
    }

    /**
     * Hides inner views by reading each picker class's declared fields by name. The format is
     * lowercased, so "DD" and "dd" count alike. Here the year needs "yyyy", while applyPattern
     * accepts "yy". Any exception is swallowed, and the format is stored even when nothing gets
     * hidden.
     */
    fun setDateFormat(dateFormat: String) {
        this.dateFormat = dateFormat
        try {
            // hide the internal day/month/year pickers that the format does not contain
            var field: Field
            // Only fields declared on the picker's own runtime class are scanned, not those of its
            // superclasses; a field that is not a View is ignored through the safe cast.
            for (f in datePickerFrom!!.javaClass.declaredFields) {
                if (!dateFormat.lowercase(Locale.GERMAN).contains("dd") && ("mDayPicker" == f.name || "mDaySpinner" == f.name)) {
                    field = f
                    field.isAccessible = true
                    (field[datePickerFrom] as? View)?.visibility = View.GONE
                }
                if (!dateFormat.lowercase(Locale.GERMAN).contains("mm") && ("mMonthPicker" == f.name || "mMonthSpinner" == f.name)) {
                    field = f
                    field.isAccessible = true
                    (field[datePickerFrom] as? View)?.visibility = View.GONE
                }
                if (!dateFormat.lowercase(Locale.GERMAN).contains("yyyy") && ("mYearPicker" == f.name || "mYearSpinner" == f.name)) {
                    field = f
                    field.isAccessible = true
                    (field[datePickerFrom] as? View)?.visibility = View.GONE
                }
            }
            for (f in datePickerTo!!.javaClass.declaredFields) {
                if (!dateFormat.lowercase(Locale.GERMAN).contains("dd") && ("mDayPicker" == f.name || "mDaySpinner" == f.name)) {
                    field = f
                    field.isAccessible = true
                    (field[datePickerTo] as? View)?.visibility = View.GONE
                }
                if (!dateFormat.lowercase(Locale.GERMAN).contains("mm") && ("mMonthPicker" == f.name || "mMonthSpinner" == f.name)) {
                    field = f
                    field.isAccessible = true
                    (field[datePickerTo] as? View)?.visibility = View.GONE
                }
                if (!dateFormat.lowercase(Locale.GERMAN).contains("yyyy") && ("mYearPicker" == f.name || "mYearSpinner" == f.name)) {
                    field = f
                    field.isAccessible = true
                    (field[datePickerTo] as? View)?.visibility = View.GONE
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Unlike setDateFormat, this works through view ids and can show columns as well as hide them.
     * For "MM.yyyy" the day column is hidden and month and year are shown. An empty pattern leaves
     * everything as it is.
     */
    fun applyPattern(givenPattern: String) {
        if (givenPattern.isNotEmpty()) {
            val pt = givenPattern.lowercase(Locale.GERMAN)
            setVisibilityForPickers(datePickerFrom, "android:id/day", pt.contains("dd"))
            setVisibilityForPickers(datePickerTo, "android:id/day", pt.contains("dd"))
            setVisibilityForPickers(datePickerFrom, "android:id/month", pt.contains("mm"))
            setVisibilityForPickers(datePickerTo, "android:id/month", pt.contains("mm"))
            setVisibilityForPickers(datePickerFrom, "android:id/year", pt.contains("yy"))
            setVisibilityForPickers(datePickerTo, "android:id/year", pt.contains("yy"))
        }
    }

    private fun setVisibilityForPickers(datePicker: DatePicker?, resourceId: String, isVisible: Boolean) {
        val context = context
        // Passes the full "android:id/..." name with null type and package; getIdentifier returns
        // 0 when no such id exists, and that case is skipped.
        val pickerId = context.resources.getIdentifier(resourceId, null, null)
        if (datePicker != null && pickerId != 0) {
            val picker = datePicker.findViewById<View>(pickerId)
            if (picker != null) {
                picker.visibility = if (isVisible) VISIBLE else GONE
            }
        }
    }

    /**
     * Always returns the picker it was given, so init can assign the result back. Any failure,
     * such as a wrong view type or a calendar view not being available, is logged and the
     * remaining steps are skipped.
     */
    private fun adjustDatePicker(datePicker: DatePicker?): DatePicker? {
        try {
            val context = datePicker?.context
            // findViewById yields null when the picker has no such column, and adjustNumberPicker
            // ignores null.
            adjustNumberPicker(datePicker?.findViewById(Resources.getSystem().getIdentifier("day", "id", "android")))
            adjustNumberPicker(datePicker?.findViewById(Resources.getSystem().getIdentifier("month", "id", "android")))
            adjustNumberPicker(datePicker?.findViewById(Resources.getSystem().getIdentifier("year", "id", "android")))
            // Colors the calendar view's selected week and its vertical date bar with the primary
            // color.
            if (context != null && datePicker!!.calendarView != null) {
                val calendarView1: CalendarView = datePicker.calendarView
                calendarView1.selectedWeekBackgroundColor = context.resources.getColor(R.color.colorPrimary)
                val calendarView2: CalendarView = datePicker.calendarView
                calendarView2.setSelectedDateVerticalBar(ColorDrawable(context.resources.getColor(R.color.colorPrimary)))
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
        return datePicker
    }

    private fun adjustNumberPicker(numberPicker: NumberPicker?) {
        if (numberPicker != null) {
            setDividerColor(numberPicker, R.color.colorPrimary)
            setContentDescriptionForQS(numberPicker)
        }
    }

    /**
     * Copies the text shown in the number picker's input field into its content description and
     * keeps it in sync through a TextWatcher, so accessibility services read the current value.
     */
    private fun setContentDescriptionForQS(numberPicker: NumberPicker?) {
        if (numberPicker != null) {
            val text =
                numberPicker.findViewById<View>(Resources.getSystem().getIdentifier("numberpicker_input", "id", "android"))
                        as EditText?
            if (text != null) {
                text.contentDescription = text.text.toString()
                text.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
                    override fun afterTextChanged(s: Editable) {
                        text.contentDescription = s.toString()
                    }
                })
            }
        }
    }

    /**
     * color is a color resource id, resolved here against the picker's context. The method
     * replaces the private selection-divider drawable found by field name, stops after the first
     * match, and logs the three listed failures; a failure while making the field accessible is
     * not caught here.
     */
    private fun setDividerColor(picker: NumberPicker?, color: Int) {
        if (picker != null) {
            val context = picker.context
            val pickerFields = NumberPicker::class.java.declaredFields
            for (pf in pickerFields) {
                if (pf.name == "mSelectionDivider") {
                    pf.isAccessible = true
                    try {
                        val colorDrawable = ColorDrawable(context.resources.getColor(color))
                        pf[picker] = colorDrawable
                    } catch (e: IllegalArgumentException) {
                        Timber.e(e)
                    } catch (e: Resources.NotFoundException) {
                        Timber.e(e)
                    } catch (e: IllegalAccessException) {
                        Timber.e(e)
                    }
                    break
                }
            }
        }
    }
}
