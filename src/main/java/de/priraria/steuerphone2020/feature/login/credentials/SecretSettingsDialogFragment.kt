/*
 * Shows a password-protected dialog of internal settings that lists the app build, the Android
 * release and SDK level, the device model and a color-coded summary of the configured servers.
 * onCreateView inflates the layout and caches its child views in nullable fields, then
 * onViewCreated styles the window and wires the listeners, and every later use of those fields
 * goes through a safe call. Confirming through the save button or the keyboard's done action
 * checks the input, and on a match runs the callback given to setOnOkayClickListener and
 * dismisses. The toolbar is hidden while the fragment lives and shown again in onDestroy.
 */
package de.priraria.steuerphone2020.feature.login.credentials

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.HtmlCompat
import androidx.fragment.app.DialogFragment
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.global.extensions.setDebounceOnClickListener
import de.priraria.steuerphone2020.global.extensions.setStatusBarAppearance
import de.priraria.steuerphone2020.global.server_settings.ServerSettings
import de.priraria.steuerphone2020.global.view.MainActivity

/**
 * fragment is used to display the internal settings dialog (secret setting)
 */
class SecretSettingsDialogFragment : DialogFragment() {

    /**
     * Runs only after a matching password; while it is unset, a correct entry just dismisses the
     * dialog.
     */
    private var clickListener: (() -> Unit)? = null

    private var buttonCancel: Button? = null
    private var buttonSave: Button? = null
    private var buttonClose: AppCompatImageView? = null
    private var passwordView: PasswordInputView? = null
    private var content: AppCompatTextView? = null


    companion object {
        fun newInstance(): SecretSettingsDialogFragment {
            return SecretSettingsDialogFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_secret_settings_password, container)
        // Lookups use safe calls, so a missing id leaves its field null and later calls on it are
        // skipped.
        buttonCancel = view?.findViewById(R.id.popup_button_negative)
        buttonSave = view?.findViewById(R.id.popup_button_neutral)
        buttonClose = view?.findViewById(R.id.close_button)
        passwordView = view?.findViewById(R.id.password_input)
        content = view?.findViewById(R.id.popupContentDescription)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Acts only on the window of the dialog that DialogFragment created; without a dialog the
        // chain yields null and nothing changes.
        dialog?.window?.attributes?.windowAnimations = R.style.PopupDialogAnimation
        setStatusBarAppearance(R.color.buhl_blue, false)
        setupUi()
        initViews()
    }

    /**
     * Only the most recent listener is kept, and it has to be set before the user confirms.
     */
    fun setOnOkayClickListener(clickListener: () -> Unit) {
        this.clickListener = clickListener
    }

    private fun setupUi() {
        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        dialog?.window?.setBackgroundDrawable(
            ColorDrawable(
                Color.TRANSPARENT
            )
        )
        (activity as? MainActivity)?.closeContextMenu()
    }

    private fun initViews() {
        (activity as? MainActivity)?.showToolbar(false)
        // Close and cancel both dismiss without calling the listener.
        buttonClose?.setDebounceOnClickListener {
            dismiss()
        }
        buttonCancel?.setDebounceOnClickListener {
            dismiss()
        }
        buttonSave?.setDebounceOnClickListener {
            onOkClicked()
        }
        passwordView?.setHint(R.string.login_password)
        passwordView?.setEyeVisibility(true)
        passwordView?.setDefaultBehavior()

        // These descriptions are read by accessibility services for the error state and for the
        // eye icon.
        val invalidPasswordAccessibilityString = getString(R.string.automation_alertPasswort)
        val passwordInputEyeAccessibilityStringId =
            getString(R.string.automation_alertEyePasswort)
        passwordView?.setCustomContentDescription(invalidPasswordAccessibilityString)
        passwordView?.setCustomContentDescriptionForEye(passwordInputEyeAccessibilityStringId)

        // The keyboard's done action runs the same check as the save button.
        passwordView?.setOnEditorActionDoneListener { onOkClicked() }

        val version = android.os.Build.VERSION.RELEASE
        val sdkVersion = android.os.Build.VERSION.SDK_INT
        // Gives text such as "14 (SDK: 34)".
        val versionText = "$version (SDK: $sdkVersion)"
        val serverInfoText = getServerSettingsText()
        // The four arguments fill the resource's placeholders in order, and the result is parsed
        // as HTML so that the font tags from getServerSettingsText show as colors.
        val stringResult = getString(
            R.string.internal_settings_popup_content,
            "2.07.0.5051",
            versionText,
            android.os.Build.MODEL,
            serverInfoText
        )
        content?.text = HtmlCompat.fromHtml(stringResult, HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    /**
     * Undoes the hiding done in initViews; this runs when the fragment is destroyed, not at the
     * moment it is dismissed.
     */
    override fun onDestroy() {
        (activity as? MainActivity)?.showToolbar(true)
        super.onDestroy()
    }

    private fun onOkClicked() {
        // Compares the raw input with a fixed string; on a match the error style is cleared before
        // the listener runs and the dialog closes.
        if (passwordView?.text == "config123@") {
            passwordView?.setInputStyleToDefault()
            clickListener?.invoke()
            dismiss()
        } else {
            // On a mismatch the dialog stays open with the input marked as an error.
            passwordView?.setInputStyleToError()
        }
    }

    /**
     * Builds an HTML string with one colored entry per server, the entries separated by ", ".
     */
    private fun getServerSettingsText(): String {
        //map version color names to a hex color string
        val colorMap = { versionColor: String ->
            when {
                // Checks use contains and run in order, so "redblue" maps to red, and a name with
                // none of the three words becomes black.
                versionColor.contains("red") -> {
                    "#ff2020"
                }

                versionColor.contains("green") -> {
                    "#20ff20"
                }

                versionColor.contains("blue") -> {
                    "#2020ff"
                }

                else -> {
                    "#000000"
                }
            }
        }
        var serverSettingsText = ""
        // Map keys are ignored, and the entries appear in the map's iteration order.
        ServerSettings.serverInfo.entries.forEach { (_, info) ->
            val versionColor = colorMap(info.versionColor)
            val colorInfo = info.versionColor
            // For example, versionColor "green" with apiVersion 3 appends <font
            // color="#20ff20">green(3)</font>, followed by a comma and a space.
            serverSettingsText += "<font color=\"${versionColor}\">${colorInfo}(${info.apiVersion})</font>, "
        }
        // Cuts the ", " left behind by the last entry.
        serverSettingsText = serverSettingsText.removeRange(
            serverSettingsText.length - 2,
            serverSettingsText.length
        )

        return serverSettingsText
    }
}
