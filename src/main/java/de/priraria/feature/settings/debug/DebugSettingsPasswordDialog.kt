/*
 * Shows server, API and version details passed in through its arguments and asks for a password.
 * The callback given by the caller runs only when the entered text equals a fixed string.
 * newInstance puts the three values into the arguments Bundle. The private properties read them
 * back, falling back to empty strings, to build the HTML info text. If setClickListener was not
 * called, a correct password only clears the field and dismisses the dialog.
 */
package de.priraria.feature.settings.debug

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.fragment.app.DialogFragment
import core.BuhlBuildConfig as AppBuildConfig
import dagger.hilt.android.AndroidEntryPoint
import databinding.DebugSettingsBinding
import extensions.onClick
import javax.inject.Inject
import localization.DialogStrings
import ks.StringResourceIds
import js.AttributeKeys
import js.DialogResources
import utils.FlagHelper

/**
 * Item dialog to be shown to get user entered password
 */
@AndroidEntryPoint(DialogFragment::class)
class DebugSettingsPasswordDialog : Hilt_DebugSettingsPasswordDialog() {

    @Inject lateinit var buildConfig: AppBuildConfig

    /**
     * Set in onCreateView. Every use goes through a safe call, so calls made before inflation do
     * nothing.
     */
    private var binding: DebugSettingsBinding? = null
    private var clickListener: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DebugSettingsBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.attributes?.windowAnimations = DialogResources.windowAnimations
        FlagHelper.setFlag(this, AttributeKeys.DISMISS_FLAG, false)
        configureWindow()
        setUpListeners()
    }

    /**
     * Set up listeners for user interaction
     */
    private fun setUpListeners() {
        binding?.cancelButton?.onClick { dismiss() }
        // The submit button and the keyboard's done action both call verifyPassword, so both check
        // the same input.
        binding?.submitButton?.onClick { verifyPassword() }
        binding?.passwordInput?.apply {
            setEyeVisibility(true)
            resetState()
            setViewTag(getString(StringResourceIds.passwordViewTag))
            setEyeTag(getString(StringResourceIds.passwordEyeTag))
            setOnEditorActionDoneListener { verifyPassword() }
        }
        // Server and API text are joined with no separator, followed by a line break, a quoted
        // label and the version. A missing argument adds an empty string. For example, server "a",
        // api "b" and version "1" give "ab<br>\"SP Version:\"1" as the format argument.
        val string = getString(
            DialogStrings.SERVER_INFO,
            server + apiText + "<br>" + "\"SP Version:\"" + steuerPointerVersion
        )
        // Legacy mode turns the <br> into a line break. Any other HTML in the arguments is also
        // interpreted.
        binding?.infoText?.text = HtmlCompat.fromHtml(string, HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    /**
     * Read from the arguments on every access. Null arguments or a missing key give "".
     */
    private val apiText: String
        get() = arguments?.getString(API_TEXT) ?: ""

    private val server: String
        get() = arguments?.getString(SERVER) ?: ""

    private val steuerPointerVersion: String
        get() = arguments?.getString(STEUER_POINTER_VERSION) ?: ""

    /**
     * Verify password entered by user - if correct password then call click action else show error
     */
    private fun verifyPassword() {
        // With no binding this is null, which never matches, and the else branch then also does
        // nothing.
        val password = binding?.passwordInput?.getText()
        if (password ==  "<debug-password>") {
            // On a match, the field is cleared before the callback runs, and the dialog is
            // dismissed after it.
            binding?.passwordInput?.clearPassword()
            clickListener?.invoke()
            dismiss()
        } else {
            binding?.passwordInput?.showError()
        }
    }

    /**
     * This method will configure the window used for this dialog.
     */
    private fun configureWindow() {
        // Replaces the window's default background with a transparent one.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        activity?.closeContextMenu()
    }

    fun setClickListener(clickListener: () -> Unit) {
        this.clickListener = clickListener
    }

    companion object {
        private const val STEUER_POINTER_VERSION = "STEUER_POINTER_VERSION"
        private const val API_TEXT = "API_TEXT"
        private const val SERVER = "SERVER"

        /**
         * Creates the dialog with the version, API text and server shown in its info text.
         */
        fun newInstance(steuerPointerVersion: String?, apiText: String, server: String): DebugSettingsPasswordDialog {
            return DebugSettingsPasswordDialog().apply {
                arguments = Bundle().apply {
                    // The version may be null. putString stores the null, and the getter then
                    // falls back to "".
                    putString(STEUER_POINTER_VERSION, steuerPointerVersion)
                    putString(API_TEXT, apiText)
                    putString(SERVER, server)
                }
            }
        }
    }
}
