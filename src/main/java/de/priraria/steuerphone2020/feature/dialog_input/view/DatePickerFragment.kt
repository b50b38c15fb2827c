/*
 * Shows a SupportedDatePickerDialog configured from DatePickerArgs stored in the fragment
 * arguments, and forwards what the user does to a DatePickerListener. Build it with newInstance,
 * then call setListener; without a listener, results are dropped. A chosen date, the neutral
 * delete button and the fragment's destruction each call onDatePickerClosed, so the listener can
 * get that call more than once for one dialog.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.DatePicker
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import de.priraria.steuerphone2020.R
import java.util.Calendar
import com.ibotta.android.support.pickerdialogs.SupportedDatePickerDialog

class DatePickerFragment : DialogFragment(), SupportedDatePickerDialog.OnDateSetListener {

    private var listener: DatePickerListener? = null

    companion object {

        /**
         * Key under which newInstance stores the arguments and onCreateDialog reads them back.
         */
        private const val DATA = "data"

        fun newInstance(data: DatePickerArgs): DatePickerFragment {
            val fragment = DatePickerFragment()
            fragment.arguments = bundleOf(DATA to data)
            return fragment
        }

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // An entry that is missing or of another type yields null, and the !! below then throws.
        val data: DatePickerArgs? = try {
            requireArguments().get(DATA) as? DatePickerArgs
        } catch (e: NullPointerException) {
            null
        }

        val calendar = Calendar.getInstance()
        calendar.time = data!!.defaultDate

        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)

        // Create a new instance of SupportedDatePickerDialog and return it
        val dialog =  SupportedDatePickerDialog(requireContext(), R.style.DatePickerDialogTheme, this, year, month, day, data.datePattern)
        dialog.datePicker.minDate = data.minDate.time
        dialog.datePicker.maxDate = data.maxDate.time
        // The neutral button reports deletion first, then closing.
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL,getString(R.string.delete)) { _, _ ->
            listener?.onDeleteButtonClicked()
            listener?.onDatePickerClosed()
        }
        return dialog
    }

    override fun onDateSet(view: DatePicker, year: Int, month: Int, day: Int) {
        listener?.onDateSet(view, year, month, day)
        listener?.onDatePickerClosed()
    }

    override fun onDestroy() {
        // Also fires when the dialog ends without a selection or the fragment is recreated.
        listener?.onDatePickerClosed()
        super.onDestroy()
    }

    /**
     * The listener is not kept in the arguments, so a recreated fragment has none until this is
     * called again.
     */
    fun setListener(listener: DatePickerListener) {
        this.listener = listener
    }
}
