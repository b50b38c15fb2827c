/*
 * Shows a popup whose content area holds a password field with an eye toggle and an error label,
 * built on PopupDialogFragment. addPopupContentContainerView inflates the field and keeps
 * references to it, and setListener, called from onViewCreated, wires the field and the neutral
 * button. Typed text is mirrored into password. On a neutral click, a non-empty password goes to
 * the neutral button listener, while an empty one shows the error. Callers create it through
 * newInstance, which can request the error to show from the start.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.view

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.login.credentials.PasswordInputView
import de.priraria.steuerphone2020.global.extensions.setDebounceOnClickListener
import de.priraria.steuerphone2020.global.extensions.setToGone
import de.priraria.steuerphone2020.global.extensions.setToVisible
import de.priraria.steuerphone2020.global.view.PopupDialog
import de.priraria.steuerphone2020.global.view.PopupDialogFragment

class DialogOverviewPasswordPopupFragment : PopupDialogFragment() {

    private var passwordInputError: TextView? = null
    private var passwordInputView: PasswordInputView? = null
    /**
     * Survives repeated eye clicks, so the text stays in whichever state the user last chose;
     * starts hidden.
     */
    private var isPasswordVisible = false
    /**
     * Kept in sync by the text-change listener and read only when the neutral button is pressed.
     */
    private var password: String = ""

    override fun getCurrentlyFocusedView(): View? {
        // Reports focus only for the password field; any other state yields null.
        return if (passwordInputView?.hasFocus() == true) {
            passwordInputView
        } else {
            null
        }
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setListener()
    }

    override fun addPopupContentContainerView(data: PopupDialog) {
        with(popupContentDescription) {
            // Only the bottom padding changes, to default_padding; the other three sides keep
            // their current values.
            setPadding(paddingLeft, paddingTop, paddingRight, this@DialogOverviewPasswordPopupFragment.resources.getDimensionPixelSize(R.dimen.default_padding))
        }
        val newContent = layoutInflater.inflate(
            R.layout.popup_password_protected_tax_declaration_content,
            popupContentContainer,
            false
        ).apply { tag = passwordViewTag }
        passwordInputError = newContent.findViewById(R.id.taxDeclarationPasswordError)
        passwordInputView = newContent.findViewById(R.id.taxDeclarationPasswordInput)
        passwordInputView?.apply {
            setEyeVisibility(true)
            setTextVisibility(isPasswordVisible)
            // Each click flips isPasswordVisible and reapplies it, keeping the eye icon shown.
            setEyeOnClickListener {
                isPasswordVisible = !isPasswordVisible
                setEyeVisibility(true)
                setTextVisibility(isPasswordVisible)
            }
            setHint(R.string.login_password)
        }

        // The error starts visible only when newInstance was given showError = true; a missing
        // argument counts as false.
        if (arguments?.getBoolean(SHOW_ERROR) == true) {
            passwordInputError?.setToVisible()
        }

        popupContentContainer.addView(newContent)
        getPopupContentContainer().setToVisible()
    }

    /**
     * The text-change listener is attached only if passwordInputView is already set at this point;
     * otherwise the safe call skips it.
     */
    private fun setListener() {
        passwordInputView?.apply {
            setTextChangeListener {
                password = it
                // Any non-empty text clears and hides the error; deleting back to empty does not
                // bring it back.
                if(password.isNotEmpty()) {
                    passwordInputError?.text = ""
                    passwordInputError?.setToGone()
                }
            }
        }

        popupButtonNeutral.setDebounceOnClickListener {
            // The listener receives this fragment, null and the password. With an empty password
            // it is not called, and the error is shown with its prompt text.
            if (password.isNotEmpty()) {
                getNeutralButtonListener()?.invoke(this@DialogOverviewPasswordPopupFragment, null, password)
            } else {
                passwordInputError?.text = getString(R.string.open_tax_declaration_please_enter_password)
                passwordInputError?.setToVisible()
            }
        }
    }

    companion object {
        private const val passwordViewTag = "passwordViewTag"
        private const val SHOW_ERROR = "password_popup_fragment.SHOW_ERROR"

        /**
         * Stores data under the key "data" and the error flag under SHOW_ERROR.
         */
        fun newInstance(data: PopupDialog, showError: Boolean = false) =
            DialogOverviewPasswordPopupFragment().apply {
                arguments = bundleOf(
                    "data" to data,
                    SHOW_ERROR to showError
                )
            }
    }

}
