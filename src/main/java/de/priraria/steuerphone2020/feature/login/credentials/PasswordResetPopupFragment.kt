/*
 * Shows a password-reset popup that asks for an e-mail address. newInstance packs the popup data,
 * a prefilled address and an error flag into the fragment arguments. addPopupContentContainerView
 * inflates the e-mail form into the popup, prefills it and, if flagged, shows the error and
 * account-creation link. onViewCreated then wires the buttons and restyles the input on focus. The
 * neutral button hands a non-empty address to the neutral button listener, and the link calls
 * createAccountClickLisetener and then closes the popup.
 */
package de.priraria.steuerphone2020.feature.login.credentials

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.global.extensions.dpToPx
import de.priraria.steuerphone2020.global.extensions.getDrawable
import de.priraria.steuerphone2020.global.extensions.setDebounceOnClickListener
import de.priraria.steuerphone2020.global.extensions.setToVisible
import de.priraria.steuerphone2020.global.view.PopupDialog
import de.priraria.steuerphone2020.global.view.PopupDialogFragment

class PasswordResetPopupFragment : PopupDialogFragment() {

    private var emailInput: EditText? = null
    private var passwortResetError: TextView? = null
    private var passwortResetCreateAccount: TextView? = null
    /**
     * Set by the caller; invoked just before the popup dismisses itself when the account-creation
     * link is tapped.
     */
    var createAccountClickLisetener: (() -> Unit)? = null

    companion object {

        private const val emailViewTag = "emailViewTag"
        private const val EMAIL = "EMAIL"
        private const val SHOW_ERROR = "password_popup_fragment.SHOW_ERROR"

        fun newInstance(
            data: PopupDialog,
            email: String?,
            showError: Boolean = false
        ): PasswordResetPopupFragment {
            val fragment = PasswordResetPopupFragment()
            fragment.arguments = bundleOf(
                "data" to data,
                EMAIL to email,
                SHOW_ERROR to showError
            )
            return fragment
        }
    }

    /**
     * Reports the e-mail field only while it holds focus, otherwise null.
     */
    override fun getCurrentlyFocusedView(): View? {
        return emailInput?.takeIf { it.hasFocus() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The safe calls in setListener attach nothing to the link if addPopupContentContainerView
        // has not yet assigned the views.
        setListener()
        emailInput?.setOnFocusChangeListener { _, focused ->
            if (focused) {
                emailInput?.background = getDrawable(R.drawable.background_edit_focused)
                // getDimension already returns pixels; only when there is no context does it fall
                // back to 8 dp converted with dpToPx.
                emailInput?.elevation = context?.resources?.getDimension(R.dimen.default_elevation_large) ?: 8f.dpToPx(context)
            } else {
                emailInput?.background = getDrawable(R.drawable.background_edit)
                emailInput?.elevation = context?.resources?.getDimension(R.dimen.default_elevation_normal) ?: 3f.dpToPx(context)
            }
        }
    }

    override fun addPopupContentContainerView(data: PopupDialog) {
        popupContentDescription.setPadding(
            popupContentDescription.paddingLeft,
            popupContentDescription.paddingTop,
            popupContentDescription.paddingRight,
            resources.getDimensionPixelSize(R.dimen.default_padding)
        )

        val emailView = layoutInflater.inflate(
            R.layout.popup_password_reset,
            getPopupContentContainer(),
            false
        )

        emailView.tag = emailViewTag
        emailInput = emailView.findViewById(R.id.email_input)
        passwortResetError = emailView.findViewById(R.id.passwortResetError)
        passwortResetCreateAccount = emailView.findViewById(R.id.passwortResetCreateAccount)

        // A missing flag counts as false, so the error label and link keep their layout
        // visibility.
        if (arguments?.getBoolean(SHOW_ERROR, false) == true) {
            passwortResetError?.setToVisible()
            passwortResetCreateAccount?.setToVisible()
        }

        emailInput?.setText(getEmailFromArgs())
        getPopupContentContainer().addView(emailView)
        getPopupContentContainer().setToVisible()
    }

    private fun getEmailFromArgs(): String {
        // A missing or null address yields an empty string, leaving the field blank.
        return arguments?.getString(EMAIL, "") ?: ""
    }

    private fun setListener() {
        popupButtonNeutral.setDebounceOnClickListener {
            // A null field counts as empty, but text of only spaces is non-empty and is passed on.
            if (emailInput?.text.isNullOrEmpty().not()) {
                // Passes this fragment, null and the typed address to the listener, and does not
                // dismiss the popup itself.
                getNeutralButtonListener()?.invoke(this, null, emailInput?.text.toString())
            } else {
                // Overwrites any error text shown through SHOW_ERROR with the empty-address
                // message.
                passwortResetError?.text = getString(R.string.login_email_error_empty)
                passwortResetError?.setToVisible()
            }
        }
        passwortResetCreateAccount?.setDebounceOnClickListener {
            createAccountClickLisetener?.invoke()
            this.dismiss()
        }
    }
}
