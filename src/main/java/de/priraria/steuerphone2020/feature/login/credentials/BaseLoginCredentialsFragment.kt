/*
 * Runs the login credentials screen by wiring the email and password inputs, logo taps, footer
 * links and popups to an injected ILoginCredentialsViewModel, then rendering what that view model
 * publishes back. Input flows one way as view model calls: the email on every edit, the password
 * on every change, and a login request from the button or the keyboard Done action. Results come
 * back through observers that initObservers and initCrashLogsObservers register against
 * viewLifecycleOwner. onViewCreated fixes the setup order and then registers the fragment with
 * LoginActivity for back-press routing. binding only exists between onCreateView and
 * onDestroyView, so every access uses safe calls.
 */
package de.priraria.steuerphone2020.feature.login.credentials

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.navigation.fragment.navArgs
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.databinding.FragmentLoginCredentialsBinding
import de.priraria.steuerphone2020.feature.login.LoginActivity
import de.priraria.steuerphone2020.feature.webview.WebViewFragment
import de.priraria.steuerphone2020.feature.webview.WebViewType
import de.priraria.steuerphone2020.global.common.hideKeyboard
import de.priraria.steuerphone2020.global.contract.IBaseViewModel
import de.priraria.steuerphone2020.global.extensions.startSendMailIntent
import de.priraria.steuerphone2020.global.extensions.getDrawable
import de.priraria.steuerphone2020.global.extensions.showErrorPopup
import de.priraria.steuerphone2020.global.extensions.dpToPx
import de.priraria.steuerphone2020.global.extensions.secondsToTimeString
import de.priraria.steuerphone2020.global.extensions.setTextAndLinkClickListeners
import de.priraria.steuerphone2020.global.extensions.setDebounceOnClickListener
import de.priraria.steuerphone2020.global.extensions.setOnVeryLongClickListener
import de.priraria.steuerphone2020.global.extensions.setToGone
import de.priraria.steuerphone2020.global.extensions.setToVisible
import de.priraria.steuerphone2020.global.util.EditInputFilter
import de.priraria.steuerphone2020.global.util.SecureSharedPreferences
import de.priraria.steuerphone2020.global.view.BaseFragment
import de.priraria.steuerphone2020.global.view.PopupDialogBuilder
import de.priraria.steuerphone2020.global.view.PopupDialogFragment
import javax.inject.Inject
import kotlin.properties.Delegates

/**
 * Subclasses can replace initEmailViews and initObservers, and viewModel must be injected before
 * onViewCreated runs.
 */
abstract class BaseLoginCredentialsFragment : BaseFragment(), ILoginCredentialsFragment {

    /**
     * Navigation arguments read lazily by navArgs; only the optional email is used, through
     * getEmailFromArgs.
     */
    private val args: LoginCredentialsFragmentArgs by navArgs()

    /**
     * Reading this lateinit property before injection throws UninitializedPropertyAccessException,
     * and onViewCreated reads it right away.
     */
    @Inject
    lateinit var viewModel: ILoginCredentialsViewModel

    /**
     * Assigned in onCreateView and reset to null in onDestroyView, so the fragment does not keep
     * the destroyed view hierarchy.
     */
    internal var binding: FragmentLoginCredentialsBinding? = null
    /**
     * Delegates.notNull throws IllegalStateException if either colour is read before initColors
     * assigns it.
     */
    private var successColor by Delegates.notNull<Int>()
    private var defaultColor by Delegates.notNull<Int>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentLoginCredentialsBinding.inflate(inflater, container, false)
        return binding?.root
    }

    /**
     * Unchecked cast: the injected implementation must also implement IBaseViewModel, or this
     * throws ClassCastException.
     */
    override fun getBaseViewModel(): IBaseViewModel = viewModel as IBaseViewModel

    /**
     * Hands the bottom spacer to BaseFragment as the view tied to keyboard visibility; it is null
     * once the view is destroyed.
     */
    override fun getViewToShowWhenKeyboardVisible(): View? = binding?.viewBottomSpacing

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initEmailViews runs before initObservers, so emails written into the field during setup
        // already reach onEnterEmailInput through the TextWatcher.
        setAutomationIds()
        initColors()
        initEmailViews()
        setFilter()
        initPasswordViews()
        initObservers()
        initCrashLogsObservers()
        // Lets LoginActivity route back presses to this fragment's onBackPressed instead of
        // handling them itself.
        getLoginActivity()?.setCredentialsFragmentForBackPressHandling(this)
        // ADJUST_RESIZE shrinks the window so the inputs stay above the keyboard, and STATE_HIDDEN
        // keeps the keyboard closed when the screen opens.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        // The typed password is cleared before the activity handles the back press, so it does not
        // stay in the field.
        binding?.loginBackButton?.setDebounceOnClickListener {
            binding?.loginPasswordInput?.deleteText()
            (activity as? LoginActivity)?.onBackPressed()
        }
        // When the container takes focus, the keyboard is hidden for that view.
        binding?.loginViewContainer?.setOnFocusChangeListener { v, focus ->
            if (focus) {
                hideKeyboard(requireContext(), v)
            }
        }
        binding?.registrationLoginLink?.setDebounceOnClickListener {
            viewModel.openRegistration(binding?.loginEmailInput?.text.toString())
        }
    }

    override fun onStop() {
        super.onStop()
        // Re-enables back-press handling on the activity whenever this screen stops, so a disabled
        // state is not left behind.
        getLoginActivity()?.setBackPressEnabled(true)
    }

    /**
     * Clears the password and hides the keyboard before the view model decides where back
     * navigation goes.
     */
    override fun onBackPressed() {
        binding?.loginPasswordInput?.deleteText()
        context?.let { ctx -> hideKeyboard(ctx, activity = activity) }
        viewModel.onBackPressed()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun initColors() {
        // Both colours are resolved once here from resources.
        successColor = this.getColor(R.color.success)
        defaultColor = this.getColor(R.color.buhl_blue)
    }

    open fun initEmailViews() {
        // This value can be overwritten at the end of this method: if viewModel.v1Email or the
        // email stored in SecureSharedPreferences is non-null, it replaces the argument. The
        // argument email therefore survives only when both are null.
        getEmailFromArgs()?.let { binding?.loginEmailInput?.setText(it) }
        // A short tap and a very long tap on the logo go to separate view model hooks; the
        // resulting popup arrives through showSecretSettingsPopupLiveData.
        binding?.loginLogo?.setOnClickListener {
            viewModel.onSecretEntryClicked()
        }
        binding?.loginLogo?.setOnVeryLongClickListener {
            viewModel.onSecretEntryLongClicked()
        }
        binding?.loginButton?.setDebounceOnClickListener {
            loginUser()
        }
        // A focused field uses the large elevation dimension and falls back to 8 dp when there is
        // no context; losing focus trims the text and uses the normal dimension, falling back to 3
        // dp.
        binding?.loginEmailInput?.onFocusChangeListener = View.OnFocusChangeListener { _, focused ->
            if (focused) {
                binding?.loginEmailInput?.background = getDrawable(R.drawable.background_edit_focused)
                binding?.loginEmailInput?.elevation = context?.resources?.getDimension(R.dimen.default_elevation_large)
                    ?: 8.dpToPx(context).toFloat()
            } else {
                trimEmailAddress()
                binding?.loginEmailInput?.background = getDrawable(R.drawable.background_edit)
                binding?.loginEmailInput?.elevation = context?.resources?.getDimension(R.dimen.default_elevation_normal)
                    ?: 3.dpToPx(context).toFloat()
            }
        }
        // Only afterTextChanged reports anything, and it sends the whole current text on each
        // edit, not just the change.
        binding?.loginEmailInput?.addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    viewModel.onEnterEmailInput(s.toString())
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            }
        )
        // All three footer links open WebViewFragment as a dialog, tagged with the class name.
        binding?.footerContainer?.privacy?.setDebounceOnClickListener {
            WebViewFragment.newInstance(WebViewType.PrivacyPolicy)
                .show(parentFragmentManager, WebViewFragment::class.java.name)
        }
        binding?.footerContainer?.terms?.setDebounceOnClickListener {
            WebViewFragment.newInstance(WebViewType.TermsOfUse)
                .show(parentFragmentManager, WebViewFragment::class.java.name)
        }
        binding?.footerContainer?.contact?.setDebounceOnClickListener {
            WebViewFragment.newInstance(WebViewType.Contact)
                .show(parentFragmentManager, WebViewFragment::class.java.name)
        }
        (viewModel.v1Email ?: SecureSharedPreferences(context).getEmail())?.let {
            binding?.loginEmailInput?.setText(it)
        }
    }

    private fun trimEmailAddress() {
        // A null text falls back to an empty string, so trimming never fails.
        val text: CharSequence = binding?.loginEmailInput?.text ?: ""
        binding?.loginEmailInput?.setText(text.trim())
    }

    private fun initPasswordViews() {
        binding?.loginPasswordInput?.setHint(R.string.login_password)
        // Every password change is sent along with the current email text, so the view model
        // judges both together.
        binding?.loginPasswordInput?.setTextChangeListener {
            viewModel.onEnterPasswordInput(binding?.loginEmailInput?.text.toString(), it)
        }
        binding?.loginPasswordInput?.setEyeOnClickListener {
            viewModel.onTogglePasswordInputVisibility(binding?.loginEmailInput?.text.toString())
        }
        // The fingerprint icon only notifies the view model; the prompt opens only when
        // showBiometricLiveData emits true.
        binding?.loginPasswordInput?.setFingerprintOnClickListener {
            viewModel.onBiometricClicked()
        }
        // The keyboard Done action takes the same path as the login button.
        binding?.loginPasswordInput?.setOnEditorActionDoneListener {
            loginUser()
        }
        binding?.loginPasswordForgotten?.setDebounceOnClickListener {
            showPasswordResetPopup()
        }
    }

    /**
     * Sends the email, the password, and LoginActivity's dialogToOpen and onBoardingSelectedYear
     * to the view model unchanged.
     */
    private fun loginUser() {
        viewModel.onLoginClicked(
            binding?.loginEmailInput?.text.toString(),
            binding?.loginPasswordInput?.text!!,
            getLoginActivity()?.dialogToOpen,
            getLoginActivity()?.onBoardingSelectedYear
        )
    }

    protected open fun initObservers() {
        viewModel.emailStatusLiveData.observe(viewLifecycleOwner) { status ->
            setEmailStatus(status)
        }

        viewModel.passwordStatusLiveData.observe(viewLifecycleOwner) { status ->
            setPasswordStatus(status)
        }

        // The wait time is shown in the error text, while the LOCKED_AND_WAIT password status
        // disables the button and the input separately.
        viewModel.waitSecondsLiveData.observe(viewLifecycleOwner) {
            val timeString = it.secondsToTimeString()
            binding?.loginErrorText?.setToVisible()
            binding?.loginErrorText?.text = getString(R.string.login_password_wait, timeString)
        }

        viewModel.passwordInputVisibilityLiveData.observe(viewLifecycleOwner) { status ->
            setPasswordInputVisibility(status)
        }

        // Progress is hidden before the view model opens the two-factor step with the received
        // ticket.
        viewModel.buhlTicketLiveDataFor2FA.observe(viewLifecycleOwner) { buhlTicket ->
            hideProgress()
            viewModel.openTwoFA(buhlTicket)
        }
        viewModel.autoFillEmailLiveData.observe(viewLifecycleOwner) { email ->
            binding?.loginEmailInput?.setText(email)
        }
        viewModel.showSendCodeToastLiveData.observe(viewLifecycleOwner) {
            Toast.makeText(
                context,
                getString(R.string.login_registration_toast_send_new_code),
                Toast.LENGTH_LONG
            ).show()
        }
        // Only a true value opens the prompt; false is ignored.
        viewModel.showBiometricLiveData.observe(viewLifecycleOwner) {
            if (it) showBiometricLogin()
        }
        // The emitted value is not used; any emission shows the popup.
        viewModel.showAcceptPrivacyPopupLiveData.observe(viewLifecycleOwner) {
            handleShowAcceptPrivacyPopup()
        }

        viewModel.showSecretSettingsPopupLiveData.observe(viewLifecycleOwner, SecretSettingsObserver(this))

        // The emitted address is inserted into the success message.
        viewModel.recoverPasswordSuccessPopupLiveData.observe(viewLifecycleOwner) { buhlEmail ->
            showSimpleInfoPopup(
                getString(R.string.popup_passwort_forgotten_sucsess_msg, buhlEmail),
                R.string.popup_passwort_forgotten_sucsess_title
            )
        }
    }

    /**
     * Builds a message with two tappable ranges that open the terms of use and the privacy policy.
     * The OK button dismisses the popup and resubmits the same four values that loginUser sends,
     * through onAcceptPrivacyClicked instead.
     */
    private fun handleShowAcceptPrivacyPopup() {
        val content = getString(R.string.popup_accept_privacy_agreement_msg)
        val spannableContent = Spannable.Factory.getInstance().newSpannable(content)

        // Fixed character ranges of the message that link to the terms of use and the privacy policy
        spannableContent.setSpan(
            clickableSpan {
                WebViewFragment.newInstance(WebViewType.TermsOfUse)
                    .show(parentFragmentManager, WebViewFragment::class.java.name)
            },
            46,
            65,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        spannableContent.setSpan(
            clickableSpan {
                WebViewFragment.newInstance(WebViewType.PrivacyPolicy)
                    .show(parentFragmentManager, WebViewFragment::class.java.name)
            },
            74,
            94,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // parentFragmentManager throws IllegalStateException when the fragment is not attached, so
        // nothing is shown, and progress is not hidden, unless isAdded.
        if (isAdded) {
            val dialog =
                PopupDialogBuilder()
                    .setTitle(R.string.popup_accept_privacy_agreement_title)
                    .setContentText(spannableContent)
                    .setNeutralButtonText(R.string.ok)
                    .create()

            val popupDialogFragment = PopupDialogFragment.newInstance(dialog)
                .apply {
                    setNeutralButtonListener { dialogFragment, _, _ ->
                        dialogFragment?.dismiss()
                        viewModel.onAcceptPrivacyClicked(
                            binding?.loginEmailInput?.text.toString(),
                            binding?.loginPasswordInput?.text!!,
                            getLoginActivity()?.dialogToOpen,
                            getLoginActivity()?.onBoardingSelectedYear
                        )
                    }
                }
            popupDialogFragment
                .show(parentFragmentManager, popupDialogFragment.tag)

            hideProgress()
        }
    }

    /**
     * Crash popups are handled by CrashLogsObserver, and each log report opens a mail intent with
     * its receiver, subject, text and file attachment.
     */
    private fun initCrashLogsObservers() {
        viewModel.crashPopUpLiveData.observe(viewLifecycleOwner, CrashLogsObserver(this))
        viewModel.logsViaEmailLiveData.observe(viewLifecycleOwner) { report ->
            activity?.startSendMailIntent(
                emailReceiver = report.receiver,
                emailSubject = report.subject,
                emailText = report.message,
                attachment = report.file
            )
        }
    }

    /**
     * The fingerprint icon shows only when the eye is hidden and biometrics are available. For
     * example, eye visible with biometrics available gives no fingerprint, while eye hidden with
     * biometrics available shows it.
     */
    private fun setPasswordInputVisibility(status: LoginCredentialsPasswordInputVisibilityStatus) {
        binding?.loginPasswordInput?.setEyeVisibility(status.isEyeVisible)
        if (!status.isEyeVisible && status.isBiometricAvailable) {
            binding?.loginPasswordInput?.setFingerprintVisibility(true)
        } else {
            binding?.loginPasswordInput?.setFingerprintVisibility(false)
        }
        binding?.loginPasswordInput?.setTextVisibility(status.isTextVisible)
    }

    /**
     * The button is enabled for every status except LOCKED_AND_WAIT. The password input is
     * disabled by LOCKED_AND_WAIT and re-enabled only by NONE.
     */
    private fun setPasswordStatus(passwordStatus: IBaseLoginCredentialsViewModel.PasswordStatus) {
        binding?.loginButton?.isEnabled =
            passwordStatus != IBaseLoginCredentialsViewModel.PasswordStatus.LOCKED_AND_WAIT
        when (passwordStatus) {
            IBaseLoginCredentialsViewModel.PasswordStatus.NONE -> {
                binding?.loginErrorText?.setToGone()
                binding?.loginPasswordInput?.setInputStyleToDefault()
                binding?.loginErrorText?.text = ""
                binding?.loginPasswordInput?.isEnabled = true
                binding?.loginErrorText?.isEnabled = true
            }
            // Any other enum value in the else branch changes nothing beyond the button state set
            // above.
            IBaseLoginCredentialsViewModel.PasswordStatus.SERVER_NOT_AVAILABLE -> showErrorPopup(
                R.string.login_password_popup_fail_title,
                R.string.login_password_popup_fail_content
            )
            IBaseLoginCredentialsViewModel.PasswordStatus.PASSWORD_EMPTY -> showLoginPasswordError(R.string.login_password_error_empty)
            IBaseLoginCredentialsViewModel.PasswordStatus.PASSWORD_WRONG -> showLoginPasswordError(R.string.login_password_error_wrong)
            IBaseLoginCredentialsViewModel.PasswordStatus.LOCKED_AND_WAIT -> {
                binding?.loginPasswordInput?.isEnabled = false
            }
            IBaseLoginCredentialsViewModel.PasswordStatus.USER_LOCKED_OUT -> {
                setPasswordStatusToUserLockedOut()
            }
            IBaseLoginCredentialsViewModel.PasswordStatus.USER_NOT_APPROVED -> {
                setPasswordStatusToUserNotApproved()
            }
            IBaseLoginCredentialsViewModel.PasswordStatus.CALL_SUPPORT -> {
                // Opens the dialer instead of showing an error.
                makePhoneCallToSupport()
            }
            IBaseLoginCredentialsViewModel.PasswordStatus.USER_NOT_FOUND -> {
                showLoginEmailNotFoundError()
            }
            IBaseLoginCredentialsViewModel.PasswordStatus.BUHL_EMAIL_ALREADY_EXIST -> {
                showLoginPasswordError(R.string.login_password_error_email_already_exist)
            }
            IBaseLoginCredentialsViewModel.PasswordStatus.PASSWORD_RESET_USER_NOT_FOUND -> {
                // Reopens the reset popup with emailAlreadyExists set to true.
                showPasswordResetPopup(emailAlreadyExists = true)
            }
            else -> {
            }
        }
    }

    /**
     * Shows the not-found message and a registration link that passes the current email on. Focus
     * moves back to the email field, and the password styling is reset.
     */
    private fun showLoginEmailNotFoundError() {
        binding?.loginErrorText?.text = getString(R.string.login_password_error_user_not_found)
        binding?.loginErrorText?.setToVisible()
        binding?.loginEmailInput?.requestFocus()
        binding?.loginPasswordInput?.setInputStyleToDefault()
        binding?.loginErrorTextLink?.setToVisible()
        binding?.loginErrorTextLink?.setDebounceOnClickListener {
            viewModel.openRegistration(email = binding?.loginEmailInput?.text.toString())
        }
    }

    /**
     * Password errors hide the registration link, so it does not stay visible from an earlier
     * email-not-found state.
     */
    private fun showLoginPasswordError(@StringRes errorText: Int) {
        binding?.loginErrorText?.text = getString(errorText)
        binding?.loginErrorText?.setToVisible()
        binding?.loginPasswordInput?.setInputStyleToError()
        binding?.loginErrorTextLink?.setToGone()
    }

    /**
     * The error text carries a link that reports the click to onSupportLinkClicked.
     */
    private fun setPasswordStatusToUserLockedOut() {
        binding?.loginErrorText?.setToVisible()
        binding?.loginErrorText?.setTextAndLinkClickListeners(
            R.string.login_password_error_locked_out,
            true,
            { viewModel.onSupportLinkClicked() }
        )
    }

    /**
     * Here the link asks the view model for a new code for the current email.
     */
    private fun setPasswordStatusToUserNotApproved() {
        binding?.loginErrorText?.setToVisible()
        binding?.loginErrorText?.setTextAndLinkClickListeners(
            R.string.login_password_error_user_not_approved,
            true,
            { viewModel.onNewCodeLinkClicked(binding?.loginEmailInput?.text.toString()) }
        )
    }

    /**
     * The span draws without an underline, in the orange colour, and runs the given lambda on
     * click.
     */
    private fun clickableSpan(clickFnc: () -> Unit) = object : ClickableSpan() {
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false
            ds.color = ResourcesCompat.getColor(resources, R.color.orange, null)
        }

        override fun onClick(view: View) {
            clickFnc.invoke()
        }
    }

    private fun makePhoneCallToSupport() {
        // ACTION_DIAL only opens the dialer with the URI from login_support_call filled in; the
        // user still has to place the call.
        val intent = Intent(Intent.ACTION_DIAL)
        intent.data = Uri.parse(getString(R.string.login_support_call))
        startActivity(intent)
    }

    /**
     * CORRECT hides the error text and restores the style, EMPTY and INVALID show their own
     * messages, and any other value changes nothing.
     */
    private fun setEmailStatus(emailStatus: IBaseLoginCredentialsViewModel.EmailStatus) {
        when (emailStatus) {
            IBaseLoginCredentialsViewModel.EmailStatus.CORRECT -> {
                binding?.loginErrorText?.setToGone()
                setEmailInputDefaultStyle()
            }
            IBaseLoginCredentialsViewModel.EmailStatus.EMPTY -> setEmailInputErrorStyle(getString(R.string.login_email_error_empty))
            IBaseLoginCredentialsViewModel.EmailStatus.INVALID -> setEmailInputErrorStyle(getString(R.string.login_email_error_invalid))
            else -> {
            }
        }
    }

    private fun setEmailInputErrorStyle(errorText: String) {
        binding?.loginErrorText?.text = errorText
        binding?.loginErrorText?.setToVisible()
        // Only the email background marks the error; the password input is left as it is.
        binding?.loginEmailInput?.background = getDrawable(R.drawable.background_edit_error)
    }

    private fun setEmailInputDefaultStyle() {
        // The default style uses background_email_input, which is a different drawable from the
        // background_edit used by the focus listener.
        binding?.loginEmailInput?.background = getDrawable(R.drawable.background_email_input)
    }

    /**
     * The prompt uses the main-thread executor, so its callback runs on the UI thread. Only
     * success is overridden: errors, failures and cancels keep the default empty callbacks and
     * leave the screen unchanged.
     */
    private fun showBiometricLogin() {
        val executor = ContextCompat.getMainExecutor(requireContext())
        val biometricPrompt = BiometricPrompt(
            this,
            executor,
            object :
                BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    super.onAuthenticationSucceeded(result)
                    // No password is passed here; the view model gets the dialog, the year and the
                    // email text.
                    viewModel.onLoginWithBiometricClicked(getLoginActivity()?.dialogToOpen, getLoginActivity()?.onBoardingSelectedYear, binding?.loginEmailInput?.text.toString())
                }
            }
        )
        // Without device-credential fallback, PromptInfo.Builder.build throws
        // IllegalArgumentException unless negative button text is set.
        val promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle(getString(R.string.login_password_biometric_title))
            .setNegativeButtonText(getString(R.string.login_password_biometric_cancel))
            .build()
        biometricPrompt.authenticate(promptInfo)
    }

    private fun getEmailFromArgs(): String? = args.email

    /**
     * The popup starts with the login field's email. Its neutral button sends the address from the
     * popup's own field, and its create-account action uses the login field's email instead.
     */
    private fun showPasswordResetPopup(emailAlreadyExists: Boolean = false) {
        // Skipped when the fragment is not attached, because parentFragmentManager would throw.
        if (isAdded) {
            val dialog =
                PopupDialogBuilder()
                    .setTitle(R.string.login_password_reset)
                    .setContentTextResourceId(R.string.login_password_popup_success_content)
                    .setNeutralButtonText(R.string.login_password_popup_success_title)
                    .setNegativeButtonText(R.string.cancel)
                    .create()
            val passwordResetPopupFragment =
                PasswordResetPopupFragment.newInstance(
                    dialog,
                    binding?.loginEmailInput?.text.toString(),
                    emailAlreadyExists
                )
                    .apply {
                        setNeutralButtonListener { _, _, email ->
                            this.dismiss()
                            // The popup hands on the address typed into its own field.
                            viewModel.onPasswordForgottenClicked(email.toString())
                        }
                        setNegativeButtonListener {
                            this.dismiss()
                        }
                        createAccountClickLisetener = {
                            viewModel.openRegistration(email = binding?.loginEmailInput?.text.toString())
                        }
                    }
            passwordResetPopupFragment
                .show(parentFragmentManager, passwordResetPopupFragment.tag)
        }
    }

    private fun setAutomationIds() {
        // These IDs are set as content descriptions, so screen readers also announce them.
        binding?.loginEmailInput?.contentDescription = getString(R.string.automation_txtEmail)
        binding?.loginPasswordInput?.setCustomContentDescription(getString(R.string.automation_txtPassword))
    }

    private fun setFilter() {
        // Assigning filters replaces any filters already on the field, for example ones set in the
        // layout, with this single filter.
        binding?.loginEmailInput?.filters = arrayOf(EditInputFilter.getSmileyInputFilter())
    }
}
