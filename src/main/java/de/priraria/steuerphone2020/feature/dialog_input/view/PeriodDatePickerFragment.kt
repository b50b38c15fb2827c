/*
 * Shows a date-range dialog whose setup data travels in the fragment arguments. newInstance stores
 * a PeriodDatePickerArgs under the DATA key, and onViewCreated reads it back to set the period
 * picker's limits, start and end dates and format. The OK, delete and cancel buttons each close
 * the dialog and report to the PeriodDatePickerListener. The binding exists only between
 * onCreateView and onDestroyView. The listener is held only in a field, not in the arguments, so
 * the caller sets it on each instance.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import de.priraria.steuerphone2020.databinding.ControlPeriodEditDatePickerDialogLayoutBinding
import de.priraria.steuerphone2020.global.extensions.setDebounceOnClickListener

class PeriodDatePickerFragment : DialogFragment() {
    private var binding: ControlPeriodEditDatePickerDialogLayoutBinding? = null
    var periodListener: PeriodDatePickerListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ControlPeriodEditDatePickerDialogLayoutBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing key or a value of another type yields null, which skips the picker setup and
        // leaves the picker with its own defaults.
        val args = try {
            requireArguments().get(DATA) as? PeriodDatePickerArgs
        } catch (e: NullPointerException) {
            null
        }
        if (args != null) {
            binding?.periodPickerView?.setMinDate(args.minDate)
            binding?.periodPickerView?.setMaxDate(args.maxDate)
            binding?.periodPickerView?.initDatePickerStart(args.defaultDateFrom)
            binding?.periodPickerView?.initDatePickerEnd(args.defaultDateTo)
            binding?.periodPickerView?.setDateFormat(args.dateFormat)
            binding?.periodPickerView?.applyPattern(args.dateFormat)
        }
        setListeners()
    }

    override fun onStart() {
        super.onStart()
        // Stretches the dialog window to full width while the height follows the content.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references once the view is gone, so later safe calls on binding do
        // nothing.
        binding = null
    }

    private fun setListeners() {
        // Order of reports on OK is closed first, then onDateSet. onDateSet is skipped when either
        // inner picker is null.
        binding?.periodPickerOk?.setDebounceOnClickListener {
            dismiss()
            periodListener?.onDatePickerClosed()
            binding?.periodPickerView?.let { periodPickerView ->
                val datePickerFrom = periodPickerView.datePickerFrom
                val datePickerTo = periodPickerView.datePickerTo
                if (datePickerFrom != null && datePickerTo != null) {
                    periodListener?.onDateSet(datePickerFrom, datePickerTo)
                }
            }
        }
        // Delete reports closed before onDeleteButtonClicked, and never calls onDateSet.
        binding?.periodPickerDelete?.setDebounceOnClickListener {
            dismiss()
            periodListener?.onDatePickerClosed()
            periodListener?.onDeleteButtonClicked()
        }
        binding?.periodPickerCancel?.setDebounceOnClickListener {
            dismiss()
            periodListener?.onDatePickerClosed()
        }
    }

    /**
     * Same effect as assigning periodListener directly.
     */
    fun setListener(periodListener: PeriodDatePickerListener) {
        this.periodListener = periodListener
    }

    companion object {
        private const val DATA = "data"

        fun newInstance(
            data: PeriodDatePickerArgs,
        ) = PeriodDatePickerFragment().apply {
            // bundleOf accepts the args only if their type can be held by a Bundle, such as
            // Parcelable or Serializable.
            arguments = bundleOf(DATA to data)
        }
    }
}
