/*
 * Shows a 24-hour time picker dialog preset from the fragment arguments and hands the chosen hour
 * and minute to a callback. Callers build it with create, register a callback with setListener,
 * then show it; onCreateDialog makes the fragment itself the dialog's OnTimeSetListener.
 */
package de.priraria.steuerphone.feature.dialogInput.view

import android.app.Dialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.widget.TimePicker
import androidx.core.os.bundleOf

import de.priraria.steuerphone.dialogfragment.BaseFragmentDialog

import resources.DialogResources

class TimePickerFragment : BaseFragmentDialog(),
    TimePickerDialog.OnTimeSetListener {

    /**
     * The callback lives only in this field, not in the arguments, so a recreated fragment has
     * none until setListener is called again.
     */
    private var listener: ((Int, Int) -> Unit)? = null

    companion object {
        fun create(hourOfDay: Int, minute: Int): TimePickerFragment {
            return TimePickerFragment().apply {
                arguments = bundleOf("hourOfDay" to hourOfDay, "minute" to minute)
            }
        }
    }

    fun setListener(listener: ((Int, Int) -> Unit)) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // requireArguments throws if the fragment was not built through create.
        val presetHourOfDay = requireArguments().getInt("hourOfDay")
        val presetMinute = requireArguments().getInt("minute")
        return TimePickerDialog(context, DialogResources.timePickerDialogTheme, this, presetHourOfDay, presetMinute, true)
    }

    override fun onTimeSet(view: TimePicker, hourOfDay: Int, minute: Int) {
        listener?.invoke(hourOfDay, minute)
    }
}
