/*
 * Delete confirmation popup that inflates a layout with a confirm checkbox into the popup's
 * content container and reports the checkbox state when the neutral button is pressed. Whether the
 * checkbox shows comes from a boolean argument set by newInstance. onViewCreated finds the
 * inflated view again by its tag, so the content must already be added by then. If it is not
 * found, the reported state is false.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.view

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.os.bundleOf
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.global.extensions.setDebounceOnClickListener
import de.priraria.steuerphone2020.global.extensions.setToVisible
import de.priraria.steuerphone2020.global.extensions.setVisibility
import de.priraria.steuerphone2020.global.view.PopupDialog
import de.priraria.steuerphone2020.global.view.PopupDialogFragment

/**
 * PopUp zum Löschen mit optionaler Checkbox, deren Zustand an den Neutral-Button-Listener übergeben wird.
 */
class DialogDeletePopupFragment : PopupDialogFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setListener(
            getPopupContentContainerViewContentByTag(
                deleteDialogViewTag
            )
        )
    }

    override fun addPopupContentContainerView(data: PopupDialog) {
        // A missing arguments bundle or a missing key both mean the checkbox stays hidden.
        val checkboxVisible = arguments?.getBoolean(CHECKBOX_VISIBLE) ?: false
        with(
            layoutInflater.inflate(
                R.layout.popup_delete_checkbox,
                popupContentContainer,
                false
            )
        ) {
            val checkBoxView = findViewById<View>(R.id.viewCheckBoxConfirm)
            checkBoxView.setVisibility(checkboxVisible)

            // The tag is how onViewCreated finds this view to wire the neutral button.
            this.tag = deleteDialogViewTag
            popupContentContainer.addView(this)
            popupContentContainer.setToVisible()
        }
    }

    private fun setListener(checkboxView: View?) {
        popupButtonNeutral.setDebounceOnClickListener {
            // The checked state is read when the button is clicked, not when the listener is set.
            // It falls back to false if the tagged view or its checkbox cannot be found. The
            // second argument is always null.
            neutralButtonListener?.invoke(
                this,
                null,
                (checkboxView?.findViewById<AppCompatCheckBox>(R.id.viewCheckBoxConfirm)?.isChecked)
                    ?: false
            )
        }
    }

    companion object {
        private const val CHECKBOX_VISIBLE = "checkboxVisible"
        private const val deleteDialogViewTag = "deleteDialogViewTag"
        /**
         * Stores the PopupDialog under the key "data" and the checkbox flag under
         * CHECKBOX_VISIBLE. bundleOf throws IllegalArgumentException if the value is not a type a
         * Bundle can hold.
         */
        fun newInstance(data: PopupDialog, showCheckbox: Boolean): DialogDeletePopupFragment {
            val bundle = bundleOf("data" to data)
            bundle.putBoolean(CHECKBOX_VISIBLE, showCheckbox)
            return DialogDeletePopupFragment().apply {
                arguments = bundle
            }
        }
    }
}
