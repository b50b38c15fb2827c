/*
 * Runs the registration form: an email field, a password field and a repeat-password field. Every
 * edit, eye toggle and submit goes to the injected view model, and the screen is redrawn from that
 * model's single view state. onViewCreated first loads the hint icons, then sets automation
 * descriptions, wires listeners, starts observing and finally installs the email input filter.
 * Each emitted state sets password eye and text visibility, recolours the four password rule
 * hints, and resets then reapplies error styling. The binding and drawables exist only between
 * view creation and onDestroyView, and every access uses safe calls, so callbacks arriving after
 * the view is gone do nothing.
 */
package de.priraria.steuerphone2020.feature.login.registration

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.navigation.fragment.navArgs
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.databinding.FragmentRegistrationBinding
import de.priraria.steuerphone2020.feature.login.LoginActivity
import de.priraria.steuerphone2020.feature.login.credentials.LoginCredentialRegistrationInputVisibilityStatus
import de.priraria.steuerphone2020.feature.login.credentials.RegistrationPasswortStatus
import de.priraria.steuerphone2020.feature.webview.WebViewFragment
import de.priraria.steuerphone2020.feature.webview.WebViewType
import de.priraria.steuerphone2020.global.extensions.dpToPx
import de.priraria.steuerphone2020.global.extensions.getDrawable
import de.priraria.steuerphone2020.global.extensions.setDebounceOnClickListener
import de.priraria.steuerphone2020.global.extensions.setTextAndLinkClickListeners
import de.priraria.steuerphone2020.global.util.EditInputFilter
import de.priraria.steuerphone2020.global.view.BaseFragment
import de.priraria.steuerphone2020.global.viewmodel.BaseViewModel
import javax.inject.Inject

class RegistrationFragment : BaseFragment() {

    /**
     * Filled by injectDependencies; as a lateinit property, any read before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var viewModel: IRegistrationViewModel

    /**
     * Nullable so onDestroyView can drop the view hierarchy while the fragment instance itself
     * lives on.
     */
    internal var binding: FragmentRegistrationBinding? = null

    /**
     * Navigation arguments are read lazily from the fragment's arguments bundle; the email entry
     * may be null.
     */
    private val args: RegistrationFragmentArgs by navArgs()

    /**
     * Hint icons reloaded for each view: tick marks a satisfied password rule, bulletError an
     * unsatisfied one.
     */
    private var tick: Drawable? = null
    private var bullet: Drawable? = null
    private var bulletError: Drawable? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentRegistrationBinding.inflate(inflater, container, false)

        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        tick = ContextCompat.getDrawable(requireContext(), R.drawable.ic_tick_small)
        bullet = ContextCompat.getDrawable(requireContext(), R.drawable.ic_square_bullet)
        bulletError = ContextCompat.getDrawable(requireContext(), R.drawable.ic_square_bullet_error)

        // initObservers runs after initViews, so the first state delivered to the observer finds
        // the listeners and any prefilled email already in place.
        setAutomationIds()
        initViews()
        initObservers()
        setFilter()
    }

    /**
     * If the application or its appComponent is null, the chain short-circuits, injection is
     * skipped and viewModel stays uninitialized.
     */
    override fun injectDependencies() {
        (getApplication()?.appComponent?.getRegistrationComponent(RegistrationModule()))?.inject(this)
    }

    /**
     * This cast throws ClassCastException if the injected implementation is not also a
     * BaseViewModel.
     */
    override fun getBaseViewModel(): BaseViewModel = viewModel as BaseViewModel

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing these lets views and drawables be collected while the fragment waits on the
        // back stack; later callbacks then see a null binding.
        binding = null
        bulletError = null
        tick = null
        bullet = null
    }

    private fun initViews() {
        // Back is delegated to the host activity, and the click does nothing if the host is not a
        // LoginActivity.
        binding?.registrationBackButton?.setDebounceOnClickListener {
            (activity as? LoginActivity)?.onBackPressed()
        }
        binding?.registrationLoginLink?.setDebounceOnClickListener {
            // The current email text is passed on for the login screen; if the binding is already
            // null, Kotlin's nullable toString yields the string "null".
            viewModel.openLogin(binding?.registrationEmailInput?.text.toString())
        }

        binding?.registrationEmailInput?.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                binding?.registrationEmailInput?.background = getDrawable(R.drawable.background_edit_focused)
                // The dimension resources decide the elevation; the 8 and 3 dp fallbacks apply
                // only when no context is available.
                binding?.registrationEmailInput?.elevation = context?.resources?.getDimension(R.dimen.default_elevation_large) ?: 8f.dpToPx(context)
            } else {
                binding?.registrationEmailInput?.background = getDrawable(R.drawable.background_edit)
                binding?.registrationEmailInput?.elevation = context?.resources?.getDimension(R.dimen.default_elevation_normal) ?: 3f.dpToPx(context)
            }
        }

        binding?.registrationEmailInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Only afterTextChanged is used, so the view model receives the full text after each
            // edit, including the programmatic prefill below.
            override fun afterTextChanged(s: Editable?) {
                viewModel.onEnterEmailInput(s.toString())
            }
        })

        getEmailFromArgs()?.let {
            // setText fires the watcher above, so a prefilled email reaches the view model without
            // any typing.
            binding?.registrationEmailInput?.setText(it)
        }
        binding?.registrationPasswordInput?.setHint(R.string.login_password)
        binding?.registrationPasswordRepeat?.setHint(R.string.login_password_repeat)

        binding?.registrationPasswordInput?.setTextChangeListener {
            // FIRST and SECOND tell the view model which of the two password fields produced the
            // text or toggle.
            viewModel.onEnterRegistrationInput(it, IRegistrationViewModel.PasswordField.FIRST)
        }
        binding?.registrationPasswordInput?.setEyeOnClickListener {
            viewModel.onToggleRegistrationInputVisibility(IRegistrationViewModel.PasswordField.FIRST)
        }
        // The first field moves on to the repeat field, whose Done action submits exactly as the
        // register button does.
        binding?.registrationPasswordInput?.setImeOptionsToNext()
        binding?.registrationPasswordInput?.setOnFocusChangeListener { _, hasFocus ->
            binding?.registrationPasswordInput?.background =
                if (hasFocus) {
                    getDrawable(R.drawable.background_edit_focused)
                } else {
                    getDrawable(R.drawable.background_edit)
                }
        }

        binding?.registrationPasswordRepeat?.setHint(R.string.login_password_repeat)
        binding?.registrationPasswordRepeat?.setTextChangeListener {
            viewModel.onEnterRegistrationInput(it, IRegistrationViewModel.PasswordField.SECOND)
        }
        binding?.registrationPasswordRepeat?.setEyeOnClickListener {
            viewModel.onToggleRegistrationInputVisibility(IRegistrationViewModel.PasswordField.SECOND)
        }
        binding?.registrationPasswordRepeat?.setOnEditorActionDoneListener {
            viewModel.onRegistrationClicked()
        }
        binding?.registrationPasswordRepeat?.setOnFocusChangeListener { _, hasFocus ->
            binding?.registrationPasswordRepeat?.background =
                if (hasFocus) {
                    getDrawable(R.drawable.background_edit_focused)
                } else {
                    getDrawable(R.drawable.background_edit)
                }
        }

        // Debounced so rapid taps do not start several registrations.
        binding?.registerButton?.setDebounceOnClickListener {
            viewModel.onRegistrationClicked()
        }
        // The link handlers are given in order, terms of use then privacy policy, spread from the
        // array into the vararg.
        binding?.registrationAgreement?.setTextAndLinkClickListeners(
            R.string.login_code_agreement,
            false,
            *arrayOf(
                {
                    // parentFragmentManager throws when the fragment is detached, so the dialog is
                    // shown only while isAdded.
                    if (isAdded) {
                        WebViewFragment.newInstance(WebViewType.TermsOfUse)
                            .show(parentFragmentManager, WebViewFragment::class.java.name)
                    }
                },
                {
                    if (isAdded) {
                        WebViewFragment.newInstance(WebViewType.PrivacyPolicy)
                            .show(parentFragmentManager, WebViewFragment::class.java.name)
                    }
                }
            )
        )
    }

    private fun initObservers() {
        // Bound to viewLifecycleOwner so updates stop at onDestroyView and restart with a new
        // view.
        viewModel.viewState.observe(viewLifecycleOwner) {
            setRegistrationInputVisibilityStatus(it.inputVisibilityStatus)
            handlePasswortPlausi(it.registrationPasswordStatus)
            handleErrorState(it.errorStatus)
        }
    }

    private fun handlePasswortPlausi(registrationPasswortPlausibilityStatus: RegistrationPasswortStatus?) {
        // A null status returns early and leaves the hints as previously drawn.
        registrationPasswortPlausibilityStatus ?: return

        // Each rule is independent: with hasLetter true and hasDigit false, the letters hint turns
        // blue with a tick while the digits hint shows the error colour and bulletError.
        binding?.registrationHintLetters?.apply {
            setTextColor(if (registrationPasswortPlausibilityStatus.hasLetter) getColor(R.color.buhl_blue) else getColor(R.color.error))
            setCompoundDrawablesWithIntrinsicBounds(if (registrationPasswortPlausibilityStatus.hasLetter) tick else bulletError, null, null, null)
        }
        binding?.registrationHintSpecialCharacters?.apply {
            setTextColor(if (registrationPasswortPlausibilityStatus.hasSpecialCharacter) getColor(R.color.buhl_blue) else getColor(R.color.error))
            setCompoundDrawablesWithIntrinsicBounds(if (registrationPasswortPlausibilityStatus.hasSpecialCharacter) tick else bulletError, null, null, null)
        }
        binding?.registrationHintDigits?.apply {
            setTextColor(if (registrationPasswortPlausibilityStatus.hasDigit) getColor(R.color.buhl_blue) else getColor(R.color.error))
            setCompoundDrawablesWithIntrinsicBounds(if (registrationPasswortPlausibilityStatus.hasDigit) tick else bulletError, null, null, null)
        }
        binding?.registrationHintLength?.apply {
            setTextColor(if (registrationPasswortPlausibilityStatus.hasMinLength) getColor(R.color.buhl_blue) else getColor(R.color.error))
            setCompoundDrawablesWithIntrinsicBounds(if (registrationPasswortPlausibilityStatus.hasMinLength) tick else bulletError, null, null, null)
        }
    }

    private fun handleErrorState(errorStatus: IRegistrationViewModel.ErrorStatus) {
        // Every state first restores default styling, so a previous error disappears when the
        // status becomes NONE or switches to another kind.
        binding?.registrationEmailInput?.background = getDrawable(R.drawable.background_email_input)
        binding?.registrationPasswordInput?.setInputStyleToDefault()
        binding?.registrationPasswordRepeat?.setInputStyleToDefault()
        // The shared error text is visible for any status other than NONE; email errors style the
        // email field and password errors style both password fields.
        binding?.registrationErrorText?.isVisible = errorStatus != IRegistrationViewModel.ErrorStatus.NONE

        when (errorStatus) {
            IRegistrationViewModel.ErrorStatus.PASSWORD_EMPTY -> showRegistrationPasswordError(R.string.login_registration_error_empty)
            IRegistrationViewModel.ErrorStatus.PASSWORD_UNSAFE -> showRegistrationPasswordError(R.string.login_registration_error_unsafe)
            IRegistrationViewModel.ErrorStatus.PASSWORDS_NOT_IDENTICAL -> showRegistrationPasswordError(R.string.login_registration_error_not_identical)
            IRegistrationViewModel.ErrorStatus.EMAIL_ALREADY_EXISTS -> setEmailInputErrorStyle(R.string.login__error_email_already_exist, true)
            IRegistrationViewModel.ErrorStatus.EMAIL_FORMAT_INVALID -> setEmailInputErrorStyle(R.string.login_email_error_invalid)
            IRegistrationViewModel.ErrorStatus.EMAIL_EMPTY -> setEmailInputErrorStyle(R.string.login_email_error_empty)
            else -> Unit
        }
    }

    /**
     * isClickable is passed as true only for EMAIL_ALREADY_EXISTS; that branch renders the
     * already-exists text with a link that opens login using the current email.
     */
    private fun setEmailInputErrorStyle(@StringRes errorText: Int, isClickable: Boolean = false) {
        if (isClickable) {
            binding?.registrationErrorText?.setTextAndLinkClickListeners(
                R.string.login__error_email_already_exist, true,
                {
                    if (isAdded) {
                        viewModel.openLogin(binding?.registrationEmailInput?.text.toString())
                    }
                }
            )
        } else {
            binding?.registrationErrorText?.text = getString(errorText)
        }
        // The email field gets the error background whether or not the text is clickable.
        binding?.registrationEmailInput?.background = getDrawable(R.drawable.background_edit_error)
    }

    private fun showRegistrationPasswordError(@StringRes errorText: Int) {
        binding?.registrationErrorText?.text = getString(errorText)
        // Both password fields are marked together, because emptiness, weakness and mismatch are
        // not reported per field.
        binding?.registrationPasswordInput?.setInputStyleToError()
        binding?.registrationPasswordRepeat?.setInputStyleToError()
    }

    private fun setRegistrationInputVisibilityStatus(inputVisibilityStatus: LoginCredentialRegistrationInputVisibilityStatus) {
        // Suffix 1 belongs to the first password field and suffix 2 to the repeat field, each with
        // its own eye and plain-text state.
        binding?.registrationPasswordInput?.setEyeVisibility(inputVisibilityStatus.isEyeVisible1)
        binding?.registrationPasswordInput?.setTextVisibility(inputVisibilityStatus.isTextVisible1)
        binding?.registrationPasswordRepeat?.setEyeVisibility(inputVisibilityStatus.isEyeVisible2)
        binding?.registrationPasswordRepeat?.setTextVisibility(inputVisibilityStatus.isTextVisible2)
    }

    private fun getEmailFromArgs(): String? = args.email

    private fun setAutomationIds() {
        binding?.registrationEmailInput?.contentDescription = getString(R.string.automation_txtEmail)
        // Both password fields get the same automation description.
        binding?.registrationPasswordInput?.setCustomContentDescription(getString(R.string.automation_txtPassword))
        binding?.registrationPasswordRepeat?.setCustomContentDescription(getString(R.string.automation_txtPassword))
    }

    private fun setFilter() {
        // Assigning the array replaces any filters already on the email field with this single
        // filter.
        binding?.registrationEmailInput?.filters = arrayOf(EditInputFilter.getSmileyInputFilter())
    }
}
