/*
 * Keeps the entry's date in the fragment's arguments and shows it as the message of an alert with
 * a title and an OK button.
 */
package de.priraria.steuerphone.feature.dialogInput.view

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import de.priraria.steuerphone.R

/** The modal for a new euro table entry, opened at the entry's date. */
class EuroTableNewEntryModalFragment : DialogFragment() {

    /**
     * Call this before the fragment's state is saved, since setting arguments after that throws.
     * Arguments survive recreation, so the date is shown again.
     */
    fun setInitialDate(date: String?) {
        arguments = bundleOf("initialDate" to date)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.euro_new_entry_title)
            .setMessage(arguments?.getString("initialDate"))
            .setPositiveButton(R.string.euro_popup_ok, null)
            .create()
}
