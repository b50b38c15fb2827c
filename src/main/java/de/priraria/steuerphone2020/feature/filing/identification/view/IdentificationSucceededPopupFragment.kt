/*
 * A popup dialog that keeps PopupDialogFragment's behaviour and also reveals the title icon.
 * newInstance puts the PopupDialog into the arguments under `DATA`, and bundleOf accepts it only
 * if it is a type a Bundle can hold.
 */
package de.priraria.steuerphone2020.feature.filing.identification.view

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.core.os.bundleOf
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.global.extensions.setToVisible
import de.priraria.steuerphone2020.global.view.PopupDialog
import de.priraria.steuerphone2020.global.view.PopupDialogFragment

class IdentificationSucceededPopupFragment : PopupDialogFragment() {

    companion object {
        const val DATA = "data"

        fun newInstance(data: PopupDialog) =
            IdentificationSucceededPopupFragment().apply {
                arguments = bundleOf(DATA to data)
            }
    }

    private var popupTitleIcon: ImageView? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // show success icon
        popupTitleIcon = view.findViewById(R.id.ic_popup_title_icon)
        // findViewById returns null when the layout has no such id, and then nothing is shown.
        popupTitleIcon?.setToVisible()
    }
}
