package de.priraria.steuerphone.global.view

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.R

/** Tells the user that the data-processing agreement (AVV) has to be agreed to. */
class AvvContractDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.avv_title)
            .setMessage(R.string.avv_message)
            .setPositiveButton(android.R.string.ok, null)
            .create()
}
