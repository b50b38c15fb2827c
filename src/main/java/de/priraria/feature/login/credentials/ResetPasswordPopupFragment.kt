/*
 * Shows a full-screen dialog that asks for an email address for a password reset and hands the
 * entered address to a callback supplied by the host. newInstance puts a PopupData and the email
 * into the arguments, and onCreateView looks up the views. onViewCreated then binds the title,
 * message and buttons from PopupData, fills in the email and only after that calls setupListeners.
 * The host has to register the callback with setResetCallback; with no callback, a valid submit
 * does nothing. onStart runs after onViewCreated, so the background it sets takes the place of the
 * transparent one from makeWindowTransparent.
 */
package de.priraria.feature.login.credentials

import androidx.fragment.app.DialogFragment
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.bundleOf

import de.priraria.steuerphone.dialogfragment.BaseFragmentDialog
import de.priraria.steuerphone.ui.PopupData

import logging.AppLogger

import tracking.TrackableScreen

import js.AttributeKeys
import js.DialogResources

import mk.R

import extensions.hide
import util.isValidEmail
import extensions.setDebouncedClickListener as setOnDebouncedClickListener
import extensions.show
import viewext.applyFocusState as updateFocusState

import analytics.AnalyticsTracker
import qh.toSpanned as toHtmlText

import statusbar.setStatusBarColor

class ResetPasswordPopupFragment : BaseFragmentDialog(), TrackableScreen {

    private var headerText: AppCompatTextView? = null
    private var messageText: AppCompatTextView? = null
    private var emailField: EditText? = null
    private var errorText: TextView? = null
    private var submitButton: Button? = null
    private var cancelButton: Button? = null
    /**
     * Called on a valid submit with this dialog, a null view and the entered email as a String in
     * the third parameter.
     */
    private var resetCallback: ((DialogFragment, View?, Any?) -> Unit)? = null
    /**
     * Set to true by setResetCallback, even when the callback passed is null.
     */
    private var callbackSet = false
    /**
     * Name under which this screen is tracked through TrackableScreen.
     */
    override val screenName: String = "Login/PasswortVergessen"

    /**
     * Bundle.getString with a default returns "" both when "EMAIL" is missing and when it holds
     * null, so newInstance(data, null) fills the field with "".
     */
    private fun getEmailArgument(): String {
        val emailArg = arguments?.getString("EMAIL", "")
        return if (emailArg != null) {
            emailArg
        } else {
            ""
        }
    }

    /**
     * Only the first present source is used, in this order: htmlText, spannableText, textRes.
     * With none of them, the message view is hidden.
     */
    private fun bindMessage(data: PopupData) {
        if (data.htmlText != null) {
            data.htmlText?.let {
                messageText?.setText(it.toHtmlText(context))
            }
            this.messageText?.movementMethod = LinkMovementMethod.getInstance()
        } else if (data.spannableText != null) {
            this.messageText?.text = data.spannableText
            this.messageText?.gravity = Gravity.START
            this.messageText?.movementMethod = LinkMovementMethod.getInstance()
            this.messageText?.highlightColor = Color.TRANSPARENT
        } else if (data.textRes != null) {
            data.textRes?.let { msg ->
                this.messageText?.text = getString(msg)
            }
        } else {
            this.messageText?.hide()
        }
    }

    // Replaces any submit listener set in bindSubmitButton with one that also checks the email format.
    private fun setupListeners() {
        emailField?.tag = "emailViewTag"
        emailField?.setOnFocusChangeListener { v, hasFocus ->
            v.updateFocusState(hasFocus)
        }
        submitButton?.let { button ->
            button.setOnDebouncedClickListener {
                // Only null or zero-length text counts as missing; input such as " " passes this
                // check and goes on to isValidEmail.
                if (emailField?.text == null || !(emailField?.text?.isNotEmpty() == true)) {
                    errorText?.text = getString(R.string.input_error_field_required)
                    errorText?.show()
                } else if (!isValidEmail(emailField?.text.toString())) {
                    errorText?.text = getString(R.string.input_error_invalid_email)
                    errorText?.show()
                } else {
                    // The dialog is not dismissed here, so closing it after a submit is left to
                    // the callback.
                    getResetCallback()?.invoke(this, null, emailField?.text.toString())
                }
            }
        }
        cancelButton?.let {
            // The value the listener receives is handed to AnalyticsTracker before the dialog
            // closes.
            it.setOnDebouncedClickListener { analytics ->
                AnalyticsTracker.trackClick(
                    context,
                    analytics
                )
                dismiss()
            }
        }
    }

    private fun bindCancelButton(data: PopupData) {
        // If showNegativeButton is true but no text is given, the button keeps the text from the
        // layout; resource text wins over plain text when both are set.
        if (data.showNegativeButton) {
            if (data.negativeButtonTextRes != null) {
                data.negativeButtonTextRes?.let { cancelText ->
                    this.cancelButton?.text = getString(cancelText)
                }
            } else if (data.negativeButtonText != null) {
                this.cancelButton?.text = data.negativeButtonText
            }
        } else this.cancelButton?.let { c -> c.hide() }
    }

    private fun bindSubmitButton(data: PopupData) {
        if (data.showNeutralButton) {
            if (data.neutralButtonTextRes != null) {
                data.neutralButtonTextRes?.let { value ->
                    this.submitButton?.text = getString(value)
                }
            } else if (data.neutralButtonText != null) {
                this.submitButton?.text = data.neutralButtonText
            }
            // This listener only checks that the field is not empty, without checking the email
            // format.
            this.submitButton?.setOnDebouncedClickListener {
                if (this.emailField?.text == null || !(emailField?.text?.isNotEmpty() == true)) {
                    this.errorText?.text = getString(R.string.input_error_field_required)
                    this.errorText?.show()
                } else {
                    getResetCallback()?.invoke(this, null, emailField?.text.toString())
                }
            }
        } else this.submitButton?.let { s -> s.hide() }
    }

    private fun makeWindowTransparent() {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Closes any context menu that is open in the hosting activity.
        activity?.closeContextMenu()
    }

    /**
     * Returns the email field only while it has focus, otherwise null.
     */
    fun getFocusedEmailField(): View? {
        return this.emailField?.takeIf { it.hasFocus() }
    }

    fun getResetCallback(): ((DialogFragment, View?, Any?) -> Unit)? {
        return resetCallback
    }

    fun setResetCallback(value: ((DialogFragment, View?, Any?) -> Unit)?) {
        this.resetCallback = value
        this.callbackSet = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set in onCreate, before the dialog is built, for the full-screen
        // theme to take effect.
        setStyle(STYLE_NORMAL, DialogResources.full_screen_dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.reset_password_layout, container)
        headerText = view?.findViewById(R.id.password_reset_header)
        messageText = view?.findViewById(R.id.password_reset_message)
        emailField = view?.findViewById<EditText>(R.id.email_text)
        errorText = view?.findViewById<TextView>(R.id.error_text)
        submitButton = view?.findViewById<Button>(R.id.submit_button)
        cancelButton = view?.findViewById<Button>(R.id.password_reset_cancel_button)
        return view
    }

    override fun onStart() {
        super.onStart()

        if (dialog != null) {
            val window: Window? = dialog?.window
            if (window != null) {
                val context: Context = window.context
                // The background colour is resolved against the window's theme, so it follows the
                // current theme.
                val background = ColorDrawable(context.resources.getColor(AttributeKeys.popup_background_color, context.theme))
                window.setBackgroundDrawable(background)
                // A dim amount of 0 leaves the content behind the dialog undimmed.
                window.setDimAmount(0f)
                // Makes the dialog window fill the screen in both directions.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
            }
        }

    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        val data = try {
            // If "data" is missing or not a PopupData, data becomes null: the title, message and
            // buttons keep their layout defaults, but the email is still filled in and the
            // listeners are still set.
            requireArguments().get("data") as? PopupData
        } catch (e: NullPointerException) {
            AppLogger.e(e)
            null
        }

        // Sets the enter and exit animation of the dialog window.
        dialog?.window?.attributes?.windowAnimations = DialogResources.popup_window_animation
        this.apply {
            setStatusBarColor(AttributeKeys.status_bar_color, false)
            makeWindowTransparent()

            data?.let {
                it.titleRes?.let { headerResId ->
                    headerText?.text = getString(headerResId)
                }
                bindMessage(it)
                bindSubmitButton(it)
                bindCancelButton(it)
            }
            // Runs after the bindings, so the field is filled whether or not PopupData was
            // present.
            emailField?.setText(getEmailArgument())
            setupListeners()
        }
    }

    companion object {

        /**
         * Stores the PopupData under "data" and the email under "EMAIL", where onViewCreated and
         * getEmailArgument read them.
         */
        fun newInstance(data: PopupData, email: String?): ResetPasswordPopupFragment {
            return ResetPasswordPopupFragment().apply {
                arguments = bundleOf("data" to data, "EMAIL" to email)

            }
        }
    }
}
