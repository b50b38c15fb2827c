/*
 * Shows a popup with two choice buttons, one for the user and one for a partner, inside the
 * content area of a PopupDialogFragment. setUserOption and setPartnerOption store each button's
 * text and click callback. inflateContent reads those values, so the setters must run before
 * content is inflated to take effect.
 */
package de.priraria.steuerphone.feature.dialogOverview.view

import android.view.LayoutInflater
import android.widget.Button
import android.widget.FrameLayout
import de.priraria.steuerphone.ui.PopupData
import de.priraria.steuerphone.ui.PopupDialogFragment
import androidx.core.os.bundleOf
import resources.LayoutResources
import resources.ResourceIds
import popup.ContainerIds
import extensions.onDebouncedClick
import extensions.show

class DialogOverviewChooseAssessmentPopupFragment : PopupDialogFragment() {

    private var partnerText: String? = null
    /**
     * Stays null until setPartnerOption is called; a click on the partner button then does
     * nothing.
     */
    private var partnerListener: (() -> Unit)? = null

    private var userText: String? = null
    private var userListener: (() -> Unit)? = null

    fun setUserOption(text: String?, listener: () -> Unit) {
        this.userText = text
        this.userListener = listener
    }

    fun setPartnerOption(text: String?, listener: () -> Unit) {
        this.partnerText = text
        this.partnerListener = listener
    }

    private lateinit var buttonUser: Button
    private lateinit var buttonPartner: Button

    override fun inflateContent(data: PopupData) {
        // If the view is null, the container is null, so the content is neither added nor shown,
        // yet the buttons are still bound and wired.
        val container = view?.findViewById<FrameLayout>(ContainerIds.popup_content_container)
        val contentView = LayoutInflater.from(context)
            .inflate(LayoutResources.popup_choose_assessment, container, false)
        container?.addView(contentView)
        container?.show()

        buttonUser = contentView.findViewById(ResourceIds.button_user)
        buttonPartner = contentView.findViewById(ResourceIds.button_partner)

        buttonUser.text = userText
        // Clicks are debounced and only run the stored callback; this popup does not close itself.
        buttonUser.onDebouncedClick {
            userListener?.invoke()
        }

        buttonPartner.text = partnerText
        buttonPartner.onDebouncedClick {
            partnerListener?.invoke()
        }
    }

    companion object {
        /**
         * Only the PopupData is bundled; the option texts and listeners must be set through the
         * setters.
         */
        fun create(data: PopupData): DialogOverviewChooseAssessmentPopupFragment {
            val fragment = DialogOverviewChooseAssessmentPopupFragment()
            val args = bundleOf(
                "data" to data,
            )
            fragment.arguments = args
            return fragment
        }
    }
}
