package de.priraria.steuerphone.feature.dialogInput.view

import androidx.fragment.app.Fragment

/** The modal the form screen puts into its information bar while InformationViewModel asks for it. */
class ModalFragment : Fragment() {
    companion object {
        const val TAG = "ModalFragment"
    }
}
