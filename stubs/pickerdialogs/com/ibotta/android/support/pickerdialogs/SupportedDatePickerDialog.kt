// Stand-in for Supported-Picker-Dialogs' SupportedDatePickerDialog (not served by Maven Central), as
// the 2020 app calls it: a DatePickerDialog whose constructor also takes a date pattern; the day and
// month wheels are hidden when the pattern has no day or month (e.g. "MM.yyyy", "yyyy").
package com.ibotta.android.support.pickerdialogs

import android.app.DatePickerDialog
import android.content.Context
import android.content.res.Resources
import android.view.View
import android.widget.DatePicker

class SupportedDatePickerDialog(
    context: Context,
    themeResId: Int,
    listener: OnDateSetListener,
    year: Int,
    monthOfYear: Int,
    dayOfMonth: Int,
    datePattern: String
) : DatePickerDialog(context, themeResId, { view, y, m, d -> listener.onDateSet(view, y, m, d) }, year, monthOfYear, dayOfMonth) {

    interface OnDateSetListener {
        fun onDateSet(view: DatePicker, year: Int, month: Int, day: Int)
    }

    init {
        if (!datePattern.contains('d')) hideField("day")
        if (!datePattern.contains('M')) hideField("month")
    }

    private fun hideField(name: String) {
        val id = Resources.getSystem().getIdentifier(name, "id", "android")
        if (id != 0) datePicker.findViewById<View>(id)?.visibility = View.GONE
    }
}
