package de.priraria.steuerphone.feature.dialogInput.view.control.view

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.os.bundleOf
import resources.LayoutResources
import resources.ResourceIds
import de.priraria.steuerphone.ui.PopupData
import de.priraria.steuerphone.ui.PopupDialogFragment
import extensions.onDebouncedClick
import extensions.refresh
import extensions.setVisible

/**
 * A PopupDialogFragment for deletions, with an optional checkbox
 */
class DialogDeletePopupFragment : PopupDialogFragment() {

    /**
     * @param data the popup data
     * @param showCheckbox true, if checkbox should be visible; false if not
     */
    companion object {
        /**
         * Both values go into the arguments bundle so they survive fragment recreation; the
         * "checkboxVisible" key must match the one read in inflateContent.
         */
        fun newInstance(data: PopupData, showCheckbox: Boolean): DialogDeletePopupFragment {
            val bundle = bundleOf("data" to data)
            val fragment = DialogDeletePopupFragment()
            bundle.putBoolean("checkboxVisible", showCheckbox)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * binds the neutral button of the popupDialog
     * invokes viewBinder callback
     */
    private fun bindDeleteClick(view: View?) {
        // Reports false when the view or the checkbox cannot be found, so a missing view reads as
        // an unchecked box.
        popupButtonNeutral.onDebouncedClick(
            action = {
                viewBinder?.invoke(this, null, view?.findViewById<AppCompatCheckBox>(ResourceIds.checkboxCall)?.isChecked ?: false )
            }
        )
    }

    /**
     * Initialises the popup with content
     */
    override fun inflateContent(data: PopupData) {
        // If there are no arguments, the checkbox stays hidden.
        val checkboxVisible =  arguments?.getBoolean("checkboxVisible") ?: false
        val view = layoutInflater.inflate(
            LayoutResources.view_dialog_delete,
            popupContentContainer,
            false
        )
        view.findViewById<View>(
            ResourceIds.checkboxCall
        ).setVisible(checkboxVisible)



        // onViewCreated looks this view up by this tag, so both strings must stay identical.
        view.tag = "deleteDialogViewTag"
        popupContentContainer.addView(view)
        popupContentContainer.refresh()
    }

    /**
     * Called when view has been created. Binds the buttons of the dialog
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If no view with the tag exists yet, null is passed on and every click reports the
        // checkbox as unchecked.
        bindDeleteClick(
            findViewByTag(
                "deleteDialogViewTag"
            )
        )
    }
}
