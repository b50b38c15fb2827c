package de.priraria.steuerphone2020.feature.dialog_input.view

import android.widget.DatePicker

interface PeriodDatePickerListener {

    //Called when the user is done setting a new date and the dialog has closed.
    fun onDateSet(datePickerFrom: DatePicker, datePickerTo: DatePicker)

    //Called when the dialog box has closed.
    fun onDatePickerClosed()

    /**
     * Called after onDatePickerClosed when delete is pressed. No dates are passed.
     */
    fun onDeleteButtonClicked()
}
