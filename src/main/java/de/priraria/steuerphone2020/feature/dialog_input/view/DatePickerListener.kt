/*
 * Callbacks DatePickerFragment uses to report a chosen date, a delete press and closing.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view

import android.widget.DatePicker

public interface DatePickerListener {
    fun onDatePickerClosed()
    fun onDateSet(datePicker: DatePicker, year: Int, month: Int, dayOfMonth: Int)
    fun onDeleteButtonClicked()
}
