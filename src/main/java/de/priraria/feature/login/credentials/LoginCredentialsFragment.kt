/*
 * Runs the login screen where the user enters an email address and password, and hands every input
 * event to LoginCredentialsViewModel. The fragment renders what the view model sends back through
 * LiveData: email validation, password status, lock countdown, password field state and errors.
 * When loginSucceeded emits, a terms dialog opens, and confirming it calls acceptTermsAndLogin.
 * The binding exists only between onCreateView and onDestroyView, so every view access goes
 * through binding?. The observers use viewLifecycleOwner. Closing the screen takes one of three
 * paths, chosen by an onboarding intent extra and the anonymous service's state.
 */
package de.priraria.feature.login.credentials

import dagger.hilt.android.AndroidEntryPoint
import android.annotation.SuppressLint
import android.content.Context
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
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.Button
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import navigation.NavigateViewModel
import coil.Coil
import coil.request.ImageRequest
import databinding.LoginCredentialsBinding
import de.priraria.steuerphone.ui.PopupDialogFragment
import js.AttributeKeys
import designres.DrawableResources
import fragmentext.safeFragmentManager
import fragmentext.setOnExtraClickListener
import fragmentext.showAlert
import fragmentext.showErrorDialog
import fragmentext.showIn
import fragmentext.showPopup
import loginbase.BaseLoginFragment
import loginbase.DialogInputAdapter
import loginbase.EmailValidation
import biometric.BiometricAuthenticator as FingerprintAuthenticator
import logindebug.LoginDebugFragmentProvider
import loginnavigation.LoginNavigator
import loginlistener.QuickLoginListener
import loginres.R
import passwordstate.PasswordInputState
import anonymous.AnonymousService
import servicecontent.ServiceContentType as ServiceContent
import servicecontent.ServiceContentNavigationFactory
import storage.UserPreferences
import toolbar.ToolbarTheme
import toolbar.ToolbarUiState
import tracking.AnalyticsEvent
import tracking.TrackableScreen
import branding.AppLogoProvider
import popup.PopupDataBuilder
import ks.StringResourceIds
import analytics.AnalyticsTracker
import filters.EmailFilters as InputFilters
import viewext.applyFocusState
import viewext.bindLink
import viewext.formatWaitTime
import extensions.hide
import extensions.setDebouncedClickListener as setOnDebouncedClickListener
import extensions.show
import javax.inject.Inject
import kotlin.properties.Delegates

/**
 * Screen to ask for username and password.
 */
@AndroidEntryPoint(BaseLoginFragment::class)
class LoginCredentialsFragment : Hilt_LoginCredentialsFragment(), TrackableScreen {

    /**
     * Used only by the lazy viewModel below, so Hilt must inject it before the view model is first
     * read.
     */
    @Inject
    lateinit var viewModelFactory: LoginCredentialsViewModel.Factory

    @Inject
    lateinit var appLogoProvider: AppLogoProvider

    @Inject
    lateinit var loginDebugFragmentProvider: LoginDebugFragmentProvider

    @Inject
    lateinit var anonymousService: AnonymousService

    @Inject
    lateinit var loginNavigator: LoginNavigator

    /**
     * Non-null only while the view exists. It is cleared in onDestroyView, and each use is
     * null-safe, so callbacks that arrive late touch nothing.
     */
    var binding: LoginCredentialsBinding? = null
        private set
    /**
     * Screen name reported through the TrackableScreen interface.
     */
    override val screenName = "Login/NutzernamePasswort"
    /**
     * Hands the base login fragment the same view model instance, so navigation triggered from the
     * base class goes through this screen's view model.
     */
    override val navigateViewModel: NavigateViewModel
        get() = viewModel

    /**
     * Created on first access. onAttach reads it right after super.onAttach, where the Hilt base
     * injects the fields, so the factory is already set at that point.
     */
    val viewModel: LoginCredentialsViewModel by lazy {
        ViewModelProvider(this, viewModelFactory)[LoginCredentialsViewModel::class.java]
    }
    /**
     * The navigation arguments for this destination, read lazily. Only their email is used,
     * through savedEmail.
     */
    private val loginFlowViewModel: LoginCredentialsFragmentArgs by navArgs()

    /**
     * Delegates.notNull throws IllegalStateException if read before applyThemeColors assigns it
     * during onViewCreated.
     */
    private var successColor by Delegates.notNull<Int>()
    private var defaultColor by Delegates.notNull<Int>()

    @Inject
    lateinit var serviceContentNavigationFactory: ServiceContentNavigationFactory

    /**
     * Builds the dialog text with two clickable ranges that navigate to the terms of use and the
     * privacy policy. Confirming the dialog dismisses it and repeats the login through
     * acceptTermsAndLogin. If no fragment manager is available, nothing is shown and hideProgress
     * is not called.
     */
    private fun showTermsDialog() {
        val spannable = Spannable.Factory.getInstance().newSpannable(getString(R.string.terms_dialog_text))
        // Character ranges of the terms of use and privacy policy links inside the dialog text
        spannable.setSpan(createClickableSpan {
            viewModel.navigationService.navigate(serviceContentNavigationFactory.create(ServiceContent.TermsOfUse))
        }, 46, 65, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(createClickableSpan {
            viewModel.navigationService.navigate(serviceContentNavigationFactory.create(ServiceContent.PrivacyPolicy))
        }, 74, 94, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val fragmentManager = safeFragmentManager()
        if (fragmentManager != null) {
            val data = PopupDataBuilder().title(R.string.terms_dialog_title)
                .message(spannable)
                .positiveButton(StringResourceIds.ok)
                .build()
            val dialog = PopupDialogFragment.newInstance(data)
            // The view binder callback both closes the popup and sends the current email and
            // password, with an empty password if the binding is gone.
            dialog.setViewBinder { popup, _, _ ->
                popup?.dismiss()
                binding?.emailField?.text.toString().let {
                    viewModel.acceptTermsAndLogin(it, binding?.passwordInput?.text ?: "")
                }
            }
            dialog.showIn(fragmentManager)
            hideProgress()
        }
    }

    override val viewToShowWhenKeyboardVisible: View?
        get() = binding?.scrollView

    /**
     * If the host activity implements QuickLoginListener, it is handed to the view model. onDetach
     * removes it again, so the view model holds no reference to a detached activity.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context as? QuickLoginListener)?.let { viewModel.setQuickLoginListener(it) }
    }

    /**
     * Sets the toolbar to an empty title with the dark theme before inflating. The root is not
     * attached here (false) because the fragment manager adds it to the container itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        toolbarRepository.update(ToolbarUiState.Config("", theme = ToolbarTheme.DARK))
        binding = LoginCredentialsBinding.inflate(inflater, container, false)
        return binding?.root
    }

    /**
     * Drops the view references, because the fragment and its view model can outlive the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDetach() {
        super.onDetach()
        viewModel.setQuickLoginListener(null)
    }

    @SuppressLint("UseRequireInsteadOfGet")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // AppIcon
        appLogoProvider.logo?.let {
            // The app logo is loaded into backButton with Coil. return@let skips loading when the
            // binding is gone.
            val logo = binding?.backButton ?: return@let
            Coil.imageLoader(logo.context).enqueue(
                ImageRequest.Builder(logo.context)
                    .data(it)
                    .target(logo)
                    .build()
            )
        }

        setupAccessibility()
        applyThemeColors()
        setupListeners()
        setupEmailFilter()
        setupPasswordInput()
        initObservers()

        // Keep the keyboard hidden initially and resize the layout when it is shown
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        // The close icon appears only when the login navigator allows closing. Otherwise it is
        // removed from layout with GONE.
        binding?.closeIcon?.visibility = if (loginNavigator.isCloseAllowed()) View.VISIBLE else View.GONE
        binding?.closeIcon?.setOnDebouncedClickListener {
            closeScreen()
        }

        // Hide the keyboard when the focus target gains focus
        binding?.focusTarget?.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) AnalyticsTracker.hideKeyboard(context, v)
        }

        // Sends whatever text is in the email field, untrimmed, to sendRegistration.
        binding?.resetPasswordButton?.setOnDebouncedClickListener { viewModel.sendRegistration(binding?.emailField?.text.toString()) }

        // Both views report their class to accessibility services as Button, so screen readers
        // announce them as buttons.
        binding?.firstAccessibilityView?.accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.className = Button::class.java.name
            }
        }

        binding?.secondAccessibilityView?.accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.className = Button::class.java.name
            }
        }

        // The debug container is visible only when the provider returns a fragment. That fragment
        // goes into childFragmentManager, so its lifecycle follows this fragment.
        val fragment = loginDebugFragmentProvider.get()
        binding?.fragmentContainer?.visibility = if (fragment != null) View.VISIBLE else View.GONE
        if (fragment != null) {

            childFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commit()
        }
    }

    /**
     * Tracks the abort, hides the keyboard, then follows the same close path as the close icon.
     */
    override fun onLoginAborted() {
        viewModel.track(AnalyticsEvent.LOGIN_ABBRUCH)
        context?.let { AnalyticsTracker.hideKeyboard(it, activity = activity) }
        closeScreen()
    }

    /**
     * Resolves both colors once per view creation from attribute keys.
     */
    private fun applyThemeColors() {
        successColor = getColor(AttributeKeys.success)
        defaultColor = getColor(AttributeKeys.textDefault)
    }

    /**
     * The email is prefilled from the navigation argument before the TextWatcher is added, so that
     * value does not trigger validateEmail. lastUsedEmail is set after the watcher exists, so it
     * does trigger validation, and it replaces the argument's value when present.
     */
    private fun setupListeners() {
        savedEmail?.let { binding?.emailField?.setText(it) }
        binding?.backButton?.setOnClickListener { viewModel.onBackPressed() }
        // A normal click and the extra click on the back button lead to different view model
        // calls: onBackPressed and closeScreen.
        binding?.backButton?.setOnExtraClickListener { viewModel.closeScreen() }
        binding?.loginButton?.setOnDebouncedClickListener { onLoginClicked() }
        binding?.emailField?.setOnFocusChangeListener { view, focused -> view.applyFocusState(focused) }
        binding?.emailField?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // Runs on every edit. The result comes back through status and is rendered by
                // showEmailStatus.
                viewModel.validateEmail(editable.toString())
            }

            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        binding?.legalLinks?.apply {
            privacy.setOnDebouncedClickListener { viewModel.navigationService.navigate(serviceContentNavigationFactory.create(ServiceContent.PrivacyPolicy)) }
            terms.setOnDebouncedClickListener { viewModel.navigationService.navigate(serviceContentNavigationFactory.create(ServiceContent.TermsOfUse)) }
            contact.setOnDebouncedClickListener { viewModel.navigationService.navigate(serviceContentNavigationFactory.create(ServiceContent.Contact)) }
        }

        UserPreferences(context).lastUsedEmail()?.let {
            binding?.emailField?.setText(it)
        }
        // Gives the email field an accessibility delegate built from the field itself.
        binding?.emailField?.let { emailField ->
            emailField.accessibilityDelegate = LabelForInputAccessibilityDelegate(emailField)
        }
    }

    /**
     * Every password change is sent together with the current email. A successful fingerprint
     * check and the keyboard's done action both run the same path as the login button.
     */
    private fun setupPasswordInput() {
        binding?.passwordInput?.let {
            it.setHint(R.string.password_hint)
            it.setTextChangeListener { text -> viewModel.updatePassword(binding?.emailField?.text.toString(), text) }
            it.setEyeOnClickListener { viewModel.togglePasswordVisibility(binding?.emailField?.text.toString()) }
            it.setFingerprintOnClickListener { FingerprintAuthenticator.authenticate(this) { onLoginClicked() } }
            it.setOnEditorActionDoneListener { onLoginClicked() }
        }
        // The view model decides whether to call back into showResetPasswordDialog.
        binding?.forgotPasswordLink?.setOnDebouncedClickListener { viewModel.onForgotPasswordClicked({ showResetPasswordDialog() }) }
    }

    private fun onLoginClicked() {
        binding?.focusTarget?.clearFocus()
        binding?.emailField?.text.toString().trim().let {
            viewModel.login(it, binding?.passwordInput?.text ?: "")
        }
    }


    /**
     * ACTION_DIAL only opens the dialer with the number filled in and places no call, so no call
     * permission is needed. It runs when the password status is CALL_SUPPORT.
     */
    private fun callSupport() {
        val intent = Intent(Intent.ACTION_DIAL)
        intent.data = Uri.parse(getString(R.string.support_phone_uri))
        startActivity(intent)
    }


    /**
     * Sets view tags and picks one of three close descriptions. They follow the same order of
     * checks as closeScreen: onboarding first, then an anonymous state while logged out, then the
     * default.
     */
    private fun setupAccessibility() {
        binding?.emailField?.tag = getString(R.string.email_field_tag)
        binding?.passwordInput?.setViewTag(getString(R.string.password_field_tag))

        binding?.closeIcon?.contentDescription =
            if (activity?.intent?.getBooleanExtra("content_key_is_from_on_boarding", false) == true) {
                getString(R.string.close_description_onboarding)
            } else {
                val anonymousState = anonymousService.getState()
                if (anonymousState != null && !viewModel.sessionHandler.isLoggedIn()) getString(R.string.close_description_anonymous)
                else getString(R.string.close_description)
            }
    }

    /**
     * The password is cleared first on every path. Coming from onboarding, or anonymous and not
     * logged in, the anonymous state is reset and the activity finishes. Otherwise the view model
     * finishes the login flow.
     */
    private fun closeScreen() {
        binding?.passwordInput?.clearText()
        if (activity?.intent?.getBooleanExtra("content_key_is_from_on_boarding", false) == true) {
            anonymousService.setState(null)
            activity?.finish()
            return
        }
        val anonymousState = anonymousService.getState()
        if (anonymousState != null && !viewModel.sessionHandler.isLoggedIn()) {
            anonymousService.setState(null)
            activity?.finish()
        } else viewModel.finishLogin()
    }

    /**
     * Restores the normal input background after an error background was shown.
     */
    private fun resetEmailBackground() {
        binding?.emailField?.background = context?.getDrawable(DrawableResources.inputBackground)
    }

    /**
     * Shows the message under the fields and switches the email field to the error background.
     * resetEmailBackground undoes this when the email becomes CORRECT.
     */
    private fun showEmailError(errorText: String) {
        binding?.apply {
            this.errorText.text = errorText
            this.errorText.show()
            emailField.background = context?.getDrawable(DrawableResources.inputBackgroundError)
        }
    }

    /**
     * EMPTY and INVALID show their own error texts. CORRECT hides the error and restores the
     * background. Any other value leaves the views unchanged.
     */
    private fun showEmailStatus(emailStatus: EmailValidation) {
        when (emailStatus) {
            EmailValidation.EMPTY -> showEmailError(getString(R.string.error_email_empty))
            EmailValidation.CORRECT -> {
                binding?.errorText?.hide()
                resetEmailBackground()
            }
            EmailValidation.INVALID -> showEmailError(getString(R.string.error_email_invalid))
            else -> {}
        }
    }

    /**
     * Assigning the array replaces any input filters the field already had with this single email
     * filter.
     */
    private fun setupEmailFilter() {
        binding?.emailField?.filters = arrayOf(InputFilters.emailFilter())
    }

    /**
     * The fingerprint icon shows only while the eye icon is hidden. For example, eye visible with
     * fingerprint available shows only the eye, and eye hidden with fingerprint available shows
     * only the fingerprint.
     */
    private fun updatePasswordInputState(status: PasswordInputState) {
        binding?.passwordInput?.apply {
            setEyeVisibility(status.isEyeVisible)
            setFingerprintVisibility(!status.isEyeVisible && status.isFingerprintAvailable)
            setTextVisibility(status.isTextVisible)
        }
    }

    /**
     * The login button is disabled only for LOCKED_AND_WAIT and enabled for every other status.
     * The password field disabled in that case is re-enabled only by NONE. While locked, the
     * countdown text comes from the lockCountdown observer.
     */
    private fun showPasswordStatus(passwordStatus: DialogInputAdapter) {
        binding?.loginButton?.isEnabled = passwordStatus != DialogInputAdapter.LOCKED_AND_WAIT
        when (passwordStatus) {
            DialogInputAdapter.PASSWORD_EMPTY -> showPasswordError(R.string.error_password_empty)
            DialogInputAdapter.PASSWORD_WRONG -> showPasswordError(R.string.error_password_wrong)
            DialogInputAdapter.LOCKED_AND_WAIT -> {
                binding?.passwordInput?.isEnabled = false
            }
            DialogInputAdapter.USER_LOCKED_OUT -> showUserLockedOut()
            DialogInputAdapter.USER_NOT_APPROVED -> showUserNotApproved()
            DialogInputAdapter.CALL_SUPPORT -> callSupport()
            DialogInputAdapter.USER_NOT_FOUND -> showUserNotFound()
            DialogInputAdapter.BUHL_EMAIL_ALREADY_EXIST -> showPasswordError(R.string.error_email_already_exists)
            DialogInputAdapter.LOGIN_SUCCEEDED -> {
                binding?.passwordInput?.clearText()
            }
            DialogInputAdapter.SERVER_NOT_AVAILABLE -> showErrorDialog(
                R.string.server_unavailable_title,
                R.string.server_unavailable_message
            )
            // NONE clears all error output and enables the password field again.
            DialogInputAdapter.NONE -> {
                binding?.apply {
                    errorText.hide()
                    errorText.text = ""
                    errorText.isEnabled = true
                    passwordInput.hideError()
                    passwordInput.isEnabled = true
                }
            }
            else -> {}
        }
    }

    /**
     * Shows a linked error text whose link asks the view model to reset the password.
     */
    private fun showUserLockedOut() {
        binding?.errorText?.apply {
            show()
            bindLink(R.string.error_user_locked_out, true, { viewModel.resetPassword() })
        }
    }

    /**
     * The link requests approval for the email currently in the field.
     */
    private fun showUserNotApproved() {
        binding?.errorText?.apply {
            show()
            bindLink(R.string.error_user_not_approved, true, {
                viewModel.requestApproval(binding?.emailField?.text.toString())
            })
        }
    }

    /**
     * Moves focus to the email field and reveals the registration link. showPasswordError hides
     * this link again when a later password error arrives.
     */
    private fun showUserNotFound() {
        binding?.apply {
            errorText.text = getString(R.string.error_user_not_found)
            errorText.show()
            emailField.requestFocus()
            passwordInput.hideError()
            loginErrorTextLink.show()
            loginErrorTextLink.setOnDebouncedClickListener { viewModel.sendRegistration(binding?.emailField?.text.toString()) }
        }
    }

    /**
     * Marks the password field as erroneous and hides the registration link that showUserNotFound
     * may have shown.
     */
    private fun showPasswordError(errorText: Int) {
        binding?.apply {
            this.errorText.text = getString(errorText)
            this.errorText.show()
            passwordInput.showError()
            loginErrorTextLink.hide()
        }
    }

    /**
     * Opens the reset dialog prefilled with the current email. A String result is the confirmed
     * address: the keyboard is hidden and the reset is sent. Any other result only dismisses the
     * dialog.
     */
    private fun showResetPasswordDialog() {
        val fragmentManager = safeFragmentManager()
        if (fragmentManager != null) {
            val data = PopupDataBuilder().title(R.string.reset_password_title)
                .message(R.string.reset_password_message)
                .positiveButton(R.string.reset_password_confirm)
                .negativeButton(StringResourceIds.cancelButton)
                .build()
            val dialog = ResetPasswordPopupFragment.newInstance(data, binding?.emailField?.text.toString())
            dialog.setResetCallback { popup, _, result ->
                if (result is String) {
                    AnalyticsTracker.hideKeyboard(context, dialog.getFocusedEmailField())
                    popup?.dismiss()
                    viewModel.sendPasswordReset(result)
                } else {
                    popup?.dismiss()
                }
            }
            dialog.showIn(fragmentManager)
        }
    }

    /**
     * All observers are bound to viewLifecycleOwner, so they stop at onDestroyView and are
     * registered again for each new view. errorMessage hides the progress indicator before the
     * base class handles the message.
     */
    private fun initObservers() {
        viewModel.apply {
            status.observe(viewLifecycleOwner) { showEmailStatus(it) }
            passwordStatus.observe(viewLifecycleOwner) { showPasswordStatus(it) }
            loginSucceeded.observe(viewLifecycleOwner) { showTermsDialog() }
            serverError.observe(viewLifecycleOwner) {
                showServerErrorDialog()
            }
            lockCountdown.observe(viewLifecycleOwner) {
                val waitTime = formatWaitTime(it)
                binding?.errorText?.show()
                binding?.errorText?.text = getString(R.string.error_locked_wait, waitTime)
            }
            inputState.observe(viewLifecycleOwner) { updatePasswordInputState(it) }
            errorMessage.observe(viewLifecycleOwner) {
                this@LoginCredentialsFragment.hideProgress()
                onErrorMessage(it)
            }
            // Runs once per view creation, after the TextWatcher exists, so it also triggers
            // validateEmail. It replaces both earlier prefills.
            binding?.emailField?.setText(initialEmail)
            // The emitted value is ignored. Each emission shows the same fixed message.
            toast.observe(viewLifecycleOwner) { Toast.makeText(context, getString(R.string.login_toast_message), Toast.LENGTH_LONG).show() }
            dialogMessage.observe(viewLifecycleOwner) {
                showPopup(
                    PopupDataBuilder().title(R.string.info_dialog_title)
                        .message(getString(R.string.info_dialog_message, it))
                        .positiveButton(StringResourceIds.ok)
                )
            }
        }
    }

    /**
     * Reads the email from the navigation arguments on each access.
     */
    private val savedEmail get() = loginFlowViewModel.email

    /**
     * Wraps an action in a span that draws in the link color without underline. The click runs the
     * given action.
     */
    private fun createClickableSpan(action: () -> Unit): ClickableSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            action()
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false
            ds.color = ResourcesCompat.getColor(resources, AttributeKeys.link, null)
        }
    }

    /**
     * Used for the view model's serverError signal, separate from the SERVER_NOT_AVAILABLE status,
     * which has its own error dialog.
     */
    private fun showServerErrorDialog() {
        showAlert(
            title = getString(R.string.server_error_title),
            message = getString(R.string.server_error_message),
            positiveButton = StringResourceIds.ok
        )
    }
}
