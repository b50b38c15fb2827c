/*
 * A popup dialog fragment that lets the user pick between two buttons, one for the user and one
 * for the partner. The caller creates it with newInstance, which stores the PopupDialog under the
 * "data" argument key. The caller then registers each button's label and action through the
 * setters. addPopupContentContainerView inflates the choice layout into the popup's content
 * container and binds the stored values to the two buttons.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.view

import android.view.LayoutInflater
import android.widget.Button
import android.widget.FrameLayout

import androidx.core.os.bundleOf

import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.global.extensions.setDebounceOnClickListener
import de.priraria.steuerphone2020.global.extensions.setToVisible
import de.priraria.steuerphone2020.global.view.PopupDialog
import de.priraria.steuerphone2020.global.view.PopupDialogFragment

class DialogOverviewChooseAssessmentPopupFragment : PopupDialogFragment() {

    companion object {
        fun newInstance(data: PopupDialog) = DialogOverviewChooseAssessmentPopupFragment().apply {
            arguments = bundleOf("data" to data)
        }
    }

    private lateinit var buttonUser: Button
    private var buttonUserText: String? = null
    private var buttonUserListener: (() -> Unit)? = null

    private lateinit var buttonPartner: Button
    private var buttonPartnerText: String? = null
    private var buttonPartnerListener: (() -> Unit)? = null


    /**
     * Labels are copied once, so setter calls after this runs do not change the button text.
     * Listeners are looked up on every click, so a later setter call does replace the action. A
     * button whose listener is still null does nothing when clicked.
     */
    override fun addPopupContentContainerView(data: PopupDialog) {
        val container = view?.findViewById<FrameLayout>(R.id.popupContentContainer)
        val containerView = LayoutInflater.from(context).inflate(R.layout.layout_assessment_choose, container, false)
        container?.addView(containerView)
        container?.setToVisible()

        buttonUser = containerView.findViewById(R.id.button_user)
        buttonPartner = containerView.findViewById(R.id.button_partner)

        buttonUser.apply {
            text = buttonUserText
            setDebounceOnClickListener {
                buttonUserListener?.invoke()
            }
        }

        buttonPartner.apply {
            text = buttonPartnerText
            setDebounceOnClickListener {
                buttonPartnerListener?.invoke()
            }
        }
    }

    /**
     * This only stores the label and action, and the button picks them up when the content is
     * built. Passing a null text leaves the button label empty.
     */
    fun setButtonUser(text: String?, listener: () -> Unit) {
        buttonUserText = text
        buttonUserListener = listener
    }

    fun setButtonPartner(text: String?, listener: () -> Unit) {
        buttonPartnerText = text
        buttonPartnerListener = listener
    }
}
