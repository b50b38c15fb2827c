/*
 * Popup that lets the user choose whether a form preview is for the Steuerpflichtiger or the
 * partner, using names passed as fragment arguments. newInstance packs the PopupData and both
 * names into the arguments bundle. inflateContent builds the buttons from those arguments and
 * hides any button whose name is empty. Choosing a person reports the choice through the listener
 * from setClickListener and then dismisses the popup.
 */
package de.priraria.steuerphone.feature.dialogInput.view

import android.widget.Button

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.bundleOf

import de.priraria.steuerphone.ui.PopupData
import de.priraria.steuerphone.ui.PopupDialogFragment

import resources.LayoutResources
import resources.ResourceIds
import im.StringRes

import extensions.gone
import extensions.setDebouncedClickListener
import extensions.visible

class FormularPreviewEinzelveranlagungPopup : PopupDialogFragment() {

    private var clickListener: ((isPartner: Boolean) -> Unit)? = null

    fun setClickListener(clickListener: ((isPartner: Boolean) -> Unit)?) {
        this.clickListener = clickListener
    }

    override fun inflateContent(data: PopupData) {
        // Constructing the Content Views
        layoutInflater.inflate(LayoutResources.popupFormularPreviewEinzelveranlagung, popupContentContainer, false).apply {
            val textTitle = findViewById<AppCompatTextView>(ResourceIds.formularPreviewTitleText)
            val buttonSteuerpflichtiger = findViewById<Button>(ResourceIds.formularPreviewSteuerpflichtigerButton)
            val buttonPartner = findViewById<Button>(ResourceIds.formularPreviewPartnerButton)
            val buttonClose = findViewById<Button>(ResourceIds.formularPreviewCloseButton)

            // A person's button shows their name in its text only when that name is non-empty;
            // otherwise the button is removed from the layout with gone().
            if (steuerpflichtigerName.isNotEmpty()) {
                buttonSteuerpflichtiger.text = getString(
                    StringRes.formularPreviewForPerson,
                    steuerpflichtigerName,
                )
            } else {
                buttonSteuerpflichtiger.gone()
            }

            if (partnerName.isNotEmpty()) {
                buttonPartner.text = getString(
                    StringRes.formularPreviewForPerson,
                    partnerName,
                )
            } else {
                buttonPartner.gone()
            }

            buttonClose.setDebouncedClickListener {
                this@FormularPreviewEinzelveranlagungPopup.dismiss()
            }
            // The listener receives false for the Steuerpflichtiger button and true for the
            // partner button. If no listener is set, the popup still dismisses.
            buttonSteuerpflichtiger.setDebouncedClickListener {
                clickListener?.invoke(false)
                dismiss()
            }
            buttonPartner.setDebouncedClickListener {
                clickListener?.invoke(true)
                dismiss()
            }

            textTitle.setText(StringRes.formularPreviewTitle)
            popupContentContainer.addView(this)
            popupContentContainer.visible()
        }
    }

    /**
     * Read from the arguments on each access. A missing bundle or key gives an empty string, which
     * hides the matching button.
     */
    private val steuerpflichtigerName: String
        get() {
            return arguments?.getString(KEY_STEUERPFLICHTIGERNAME) ?: ""
        }

    private val partnerName: String
        get() {
            return arguments?.getString(KEY_PARTNER) ?: ""
        }

    companion object {
        private const val KEY_STEUERPFLICHTIGERNAME = "steuerpflichtigerName"
        private const val KEY_PARTNER = "partnerName"

        fun newInstance(data: PopupData, steuerpflichtigerName: String, partnerName: String): FormularPreviewEinzelveranlagungPopup {
            return FormularPreviewEinzelveranlagungPopup().apply {
                arguments = bundleOf(
                    "data" to data,
                    KEY_STEUERPFLICHTIGERNAME to steuerpflichtigerName,
                    KEY_PARTNER to partnerName,
                )
            }
        }
    }
}
