/*
 * Shows a 24-hour time picker dialog preset to the current time. The fragment itself is the
 * dialog's OnTimeSetListener, so onTimeSet forwards the chosen hour and minute to the callback
 * given to setListener. With no callback set, the choice is dropped.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view

import android.app.Dialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.widget.TimePicker
import androidx.fragment.app.DialogFragment
import de.priraria.steuerphone2020.R
import java.util.Calendar
import java.util.Locale

class TimePickerFragment : DialogFragment(), TimePickerDialog.OnTimeSetListener {

    private var listener: ((hours: Int, minute: Int) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The locale only shapes the calendar, and the time zone is the default one, so
        // HOUR_OF_DAY is the local hour from 0 to 23.
        val c: Calendar = Calendar.getInstance(Locale.GERMAN)
        val hour = c.get(Calendar.HOUR_OF_DAY)
        val minute = c.get(Calendar.MINUTE)

        return TimePickerDialog(
            context,
            R.style.TimePickerDialogTheme,
            this,
            hour,
            minute,
            true
        )
    }

    override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
        // Called by TimePickerDialog when the user confirms. hourOfDay is in 24-hour form.
        listener?.let { it(hourOfDay, minute) }
    }

    fun setListener(listener: (Int, Int) -> Unit) {
        this.listener = listener
    }

    companion object {
        fun newInstance(): TimePickerFragment {
            return TimePickerFragment()
        }
    }
}
