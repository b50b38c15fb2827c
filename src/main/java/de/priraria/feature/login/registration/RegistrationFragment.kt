/*
 * Runs the account registration screen: an email field, a password widget with four rule labels,
 * an error line and links to login, terms and help. Input events go to RegistrationViewModel, and
 * each emission of its state LiveData redraws password visibility, rule labels and the error in
 * one pass. The layout variant comes from the activity intent's data path, and the voucher card
 * comes from the remote feature config. onAttach hands the ViewModel a password checker and
 * onDetach removes it. onCreateView creates the binding, onViewCreated loads the icons and wires
 * views before observing, and onDestroyView releases the binding and icons.
 */
package de.priraria.feature.login.registration

import dagger.hilt.android.AndroidEntryPoint
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs

import branding.AppLogoProvider

import coil.imageLoader
import coil.request.ImageRequest

import databinding.RegistrationBinding

import de.priraria.feature.base.BaseActivity

import extensions.DisplayUtils
import extensions.ViewUtils
import extensions.onSafeClick
import extensions.openLink
import extensions.setClickableSpans

import filters.EmailFilters

import javax.inject.Inject

import loginlistener.QuickLoginListener
import login.R

import navigation.NavigateViewModel

import registrationstate.HintStatus
import registrationstate.PasswordStatus
import registrationstate.PasswordVisibility

import base.BaseFragment
import registrationui.RegistrationError
import registrationui.RibbonComposables

import remoteconfig.RemoteConfigRepository

import resources.R as CoreR

import servicecontent.ServiceContentType as ServiceContent
import servicecontent.ServiceContentNavigationFactory

import toolbar.ToolbarTheme
import toolbar.ToolbarUiState

import tracking.AnalyticsEvent
import tracking.TrackableScreen

import fragments.FragmentHosts
import viewhelpers.ViewVisibilityHelper

/**
 * Fragment for user registration/account creation.
 *
 * Supports two modes:
 * - Registration mode: the regular registration layout
 * - Marketing landing page mode: opened via a landing page deep link, shows the badges,
 *   the deep link texts and a close button instead of the regular navigation elements
 *
 * [EmailFilters.emailFilter] in [setupEmailInputFilter] blocks invalid characters in the email input.
 */
@AndroidEntryPoint(BaseFragment::class)
class RegistrationFragment : Hilt_RegistrationFragment(), TrackableScreen {
    /**
     * Hilt fills this in; setupViews uses it to build the terms-of-use and privacy-policy
     * destinations for the agreement text's clickable spans.
     */
    @Inject lateinit var serviceContentNavigationFactory: ServiceContentNavigationFactory

    /**
     * Its logo, when non-null, is loaded into registrationLogo by Coil in onViewCreated.
     */
    @Inject lateinit var appLogoProvider: AppLogoProvider

    /**
     * Read once in setupViews to choose between the voucher design and the standard hint.
     */
    @Inject lateinit var remoteConfigRepository: RemoteConfigRepository

    /**
     * Non-null only from onCreateView until onDestroyView; every use goes through the nullable
     * binding, so late callbacks do nothing instead of touching a destroyed view.
     */
    private var _binding: RegistrationBinding? = null
    val binding: RegistrationBinding? get() = _binding

    /**
     * These three icons are loaded in onViewCreated and dropped in onDestroyView; applyHintStatus
     * passes them straight to the label, so a null icon just leaves no start drawable.
     */
    private var errorHintIcon: Drawable? = null
    private var correctHintIcon: Drawable? = null
    private var defaultHintIcon: Drawable? = null

    /**
     * Reported to tracking through TrackableScreen.
     */
    override val screenName: String = "Login/Registrierung"

    /**
     * viewModels() scopes the ViewModel to this fragment, so it outlives view re-creation and
     * still holds the latest state.
     */
    private val viewModel: RegistrationViewModel by viewModels()
    private val args: RegistrationFragmentArgs by navArgs()

    /**
     * Sets up the email-specific InputFilter.
     * Uses [EmailFilters.emailFilter] to block invalid characters while allowing email-specific characters.
     */
    private fun setupEmailInputFilter() {
        binding?.registrationEmailInput?.apply {
            // Assigning the array replaces any filters already on the field. Runs after
            // setupViews, so a prefilled email set there was not passed through this filter.
            filters = arrayOf(EmailFilters.emailFilter())
        }
    }

    /**
     * Updates the layout based on marketing landing page mode.
     */
    private fun updateLayoutForMode(isMarketingMode: Boolean) {
        binding?.run {
            // Each view is shown for exactly one mode: this first group only in the regular
            // layout, the second group only in landing page mode.
            ViewVisibilityHelper.setVisible(registrationBackButton, !isMarketingMode)
            ViewVisibilityHelper.setVisible(registrationNotHaveAnAccountTextview, !isMarketingMode)
            ViewVisibilityHelper.setVisible(registrationLoginLink, !isMarketingMode)
            ViewVisibilityHelper.setVisible(tuevImageView, !isMarketingMode)
            ViewVisibilityHelper.setVisible(registrationHint, !isMarketingMode)

            ViewVisibilityHelper.setVisible(badgesContainer, isMarketingMode)
            ViewVisibilityHelper.setVisible(registrationDeeplinkTitle, isMarketingMode)
            ViewVisibilityHelper.setVisible(registrationDeeplinkDescription, isMarketingMode)
            ViewVisibilityHelper.setVisible(registrationCloseButton, isMarketingMode)
        }
    }

    private fun applyPasswordVisibility(visibleStatus: PasswordVisibility) {
        binding?.passwordInputWidget?.setEyeVisibility(visibleStatus.eyeVisibility)
        binding?.passwordInputWidget?.setTextVisibility(visibleStatus.textVisibility)
    }

    /**
     * Hides TÜV branding elements when TÜV is hidden in build configuration.
     */
    private fun hideBrandingIfNeeded() {
        // Runs last in onViewCreated, so it overrides the visibility that updateLayoutForMode gave
        // the seal image and badges, in both modes.
        if (buhlBuildConfig.isTuevHidden()) {
            binding?.tuevImageView?.visibility = View.GONE
            binding?.badgesContainer?.visibility = View.GONE
        }
    }

    private fun showPasswordError(errorTextId: Int) {
        // showErrorState has already made the error text visible. The password input is cleared so
        // the user types a new one.
        binding?.registrationErrorText?.text = getString(errorTextId)
        binding?.passwordInputWidget?.clearInput()
    }

    private fun applyHintStatus(
        textView: AppCompatTextView,
        status: HintStatus,
    ) {
        // Maps each status to a text colour and icon; for example Error gives colorSignalError
        // with errorHintIcon, and Default gives labelColorInActive with defaultHintIcon.
        val (colorRes, icon) =
            when (status) {
                HintStatus.Default -> CoreR.color.labelColorInActive to defaultHintIcon
                HintStatus.Correct -> CoreR.color.colorSignalSuccess to correctHintIcon
                HintStatus.Error -> CoreR.color.colorSignalError to errorHintIcon
            }
        textView.setTextColor(getColor(colorRes))
        // The icon goes on the start side at its intrinsic size, and the other three drawable
        // slots are cleared.
        textView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null)
    }

    /**
     * Initializes observers for the ViewModel state.
     */
    private fun initObservers() {
        // Bound to viewLifecycleOwner, so delivery stops before onDestroyView clears the binding.
        // After view re-creation, the latest state is delivered again and fully reapplied.
        viewModel.state.observe(viewLifecycleOwner) { state ->
            applyPasswordVisibility(state.visibility)
            applyPasswordHints(state.passwordCheck)
            showErrorState(state.error)
        }
    }

    private fun getPrefilledEmail(): String? =
        args.prefilledEmail

    /**
     * Applies the error state to the UI based on [RegistrationError].
     */
    private fun showErrorState(errorStatus: RegistrationError) {
        binding?.run {
            // Resets the email background and password error first so that each state starts
            // clean. A later error branch then restyles the field, and NONE leaves it reset.
            registrationEmailInput.background =
                FragmentHosts.resolveDrawable(this@RegistrationFragment, CoreR.drawable.shape_grey_box)
            passwordInputWidget.clearError()
            // Visible for every value except NONE. Values that reach the else branch show whatever
            // text was set before.
            registrationErrorText.isVisible = (errorStatus != RegistrationError.NONE)
        }

        when (errorStatus) {
            RegistrationError.PASSWORD_EMPTY -> showPasswordError(R.string.error_empty_password)
            RegistrationError.PASSWORD_UNSAFE -> showPasswordError(R.string.error_invalid_password)
            // This is the only clickable variant; its span opens the login flow with the typed
            // email.
            RegistrationError.EMAIL_ALREADY_EXISTS ->
                showErrorMessage(R.string.error_email_already_exists, isClickable = true)
            RegistrationError.EMAIL_FORMAT_INVALID -> showErrorMessage(R.string.error_email_invalid)
            RegistrationError.EMAIL_EMPTY -> showErrorMessage(R.string.error_email_empty)
            RegistrationError.EMAIL_BLOCKED -> showErrorMessage(R.string.error_email_blocked)
            else -> {}
        }
    }

    /**
     * Applies password hint status to the validation labels.
     */
    private fun applyPasswordHints(passwordStatus: PasswordStatus?) {
        // A null status leaves all four labels as they were last drawn.
        if (passwordStatus == null) return

        binding?.run {
            applyHintStatus(hintLetters, passwordStatus.letters)
            applyHintStatus(hintSpecialCharacters, passwordStatus.specialCharacters)
            applyHintStatus(hintDigits, passwordStatus.digits)
            applyHintStatus(hintLength, passwordStatus.length)
        }
    }

    private fun setupViews() {
        binding?.run {
            // Back and close do the same thing; updateLayoutForMode shows only one of them per
            // mode.
            registrationBackButton.onSafeClick { (activity as? BaseActivity)?.onBackPressed() }

            registrationCloseButton.onSafeClick { (activity as? BaseActivity)?.onBackPressed() }

            registrationLoginLink.onSafeClick {
                viewModel.track(AnalyticsEvent.BK_WECHSEL_ZUR_ANMELDUNG)
                // Passes the current email text so the login step can start from it.
                viewModel.navigateToConfirmation(binding?.registrationEmailInput?.text.toString())
            }

            // Passes the run receiver so the handler gets a non-null binding.
            registrationEmailInput.setOnFocusChangeListener { view, hasFocus ->
                onEmailFocusChanged(this, view, hasFocus)
            }

            registrationEmailInput.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(editable: Editable?) {
                    // Fires on every change, including the prefill setText further down, so the
                    // ViewModel also sees a prefilled email.
                    viewModel.onEmailChanged(editable.toString())
                }
            })

            // Check if we're in marketing landing page mode
            val isLandingPageRegistration =
                activity?.intent?.data?.path?.contains(getString(R.string.nav_landing_page_suffix)) == true

            // Landing page mode is chosen when the activity intent's data path contains the
            // nav_landing_page_suffix string. A missing intent, data or path gives the regular
            // mode.
            if (isLandingPageRegistration) {
                registrationLogo.setImageDrawable(
                    FragmentHosts.resolveDrawable(this@RegistrationFragment, CoreR.drawable.logo_tuevit_main),
                )
                // SRC_IN keeps the image's shape and paints it fully in colorPrimary; the tint is
                // skipped when no context is attached.
                context?.let { ctx ->
                    cornerImage.setColorFilter(
                        ContextCompat.getColor(ctx, CoreR.color.colorPrimary),
                        PorterDuff.Mode.SRC_IN,
                    )
                }
                updateLayoutForMode(isMarketingMode = true)
            } else {
                registrationLogo.setImageDrawable(
                    FragmentHosts.resolveDrawable(this@RegistrationFragment, CoreR.drawable.ic_mytuef_logo),
                )
                updateLayoutForMode(isMarketingMode = false)
            }

            // Pre-fill email from the navigation arguments
            getPrefilledEmail()?.let { registrationEmailInput.setText(it) }

            passwordInputWidget.apply {
                setHint(R.string.hint_password)

                // Local state shared by the text and focus listeners below. It starts empty and
                // holds the latest password text.
                var lastText = ""

                setTextChangeListener { text ->
                    lastText = text
                    // Each keystroke goes to the ViewModel, which sends password rule results back
                    // through state.passwordCheck.
                    viewModel.onPasswordChanged(text)
                }

                setEyeOnClickListener {
                    viewModel.onPasswordVisibilityToggled()
                }

                setOnEditorActionDoneListener {
                    // The keyboard's done action submits exactly like registerButton.
                    viewModel.onRegistrationClicked()
                }

                setOnFocusChangeListener { hasFocus ->
                    val shouldShowHints = hasFocus || lastText.isNotEmpty() && !hasFocus
                    ViewVisibilityHelper.setVisible(registrationHintContainer, shouldShowHints)
                }
            }

            registerButton.onSafeClick {
                viewModel.onRegistrationClicked()
            }

            // Privacy and terms
            registrationAgreementPrivacyPolicy.setClickableSpans(
                stringRes = R.string.imprint_privacy,
                colorAttribute = false,
                arrayOfFun =
                    arrayOf(
                        {
                            // The first handler opens the terms of use and the second opens the
                            // privacy policy, both through the ViewModel's navigationService.
                            viewModel.navigationService.navigate(
                                serviceContentNavigationFactory.create(ServiceContent.TermsOfUse),
                            )
                        },
                        {
                            viewModel.navigationService.navigate(
                                serviceContentNavigationFactory.create(ServiceContent.PrivacyPolicy),
                            )
                        },
                    ),
            )

            // TÜV seal links
            tuevImageView.onSafeClick {
                // Both the seal image and its badge open the same help URL; nothing happens when
                // no context is attached.
                context?.let { ctx ->
                    val helpUrl = getString(R.string.reg2_help_url)
                    ctx.openLink(helpUrl)
                }
            }

            tuevImageViewBadge.onSafeClick {
                context?.let { ctx ->
                    val helpUrl = getString(R.string.reg2_help_url)
                    ctx.openLink(helpUrl)
                }
            }

            // Voucher info is shown only when enabled in the remote feature config
            val appConfig = remoteConfigRepository.getAppFeatureConfig()
            // A missing config, a missing features object or an absent flag all count as false,
            // which gives the standard design.
            val showVoucherIncentive = appConfig?.features?.createAccountVoucherInfo ?: false

            if (showVoucherIncentive) {
                // Runs after updateLayoutForMode, so this flag decides registrationHint's
                // visibility in both modes.
                ViewUtils.hide(registrationHint)
                ViewUtils.show(cardRegistrationVoucher)
                ViewUtils.show(ribbon)
                ribbon.setContent(RibbonComposables.VoucherRibbon.content())
            } else {
                // Standard design
                ViewUtils.show(registrationHint)
                ViewUtils.hide(ribbon)
                ViewUtils.hide(cardRegistrationVoucher)
            }
        }
    }

    private fun onEmailFocusChanged(
        binding: RegistrationBinding,
        view: View,
        hasFocus: Boolean,
    ) {
        if (hasFocus) {
            // The 8dp value is used only when no context is available; otherwise the focused
            // elevation dimension applies.
            val defaultElevation = DisplayUtils.dpToPx(8f, context)
            binding.registrationEmailInput.background =
                FragmentHosts.resolveDrawable(this, CoreR.drawable.shape_inputbox_focused)
            binding.registrationEmailInput.elevation =
                context?.resources?.getDimension(CoreR.dimen.elevation_inputbox_focused) ?: defaultElevation
        } else {
            // The 3dp fallback mirrors the focused case. The unfocused background is
            // default_shape_grey_box, while showErrorState resets to shape_grey_box.
            val defaultElevation = DisplayUtils.dpToPx(3f, context)
            binding.registrationEmailInput.background =
                FragmentHosts.resolveDrawable(this, CoreR.drawable.default_shape_grey_box)
            binding.registrationEmailInput.elevation =
                context?.resources?.getDimension(CoreR.dimen.elevation_inputbox_unfocused) ?: defaultElevation
        }
    }

    private fun applyAccessibilityLabels() {
        // Sets a content description on the email field and a tag on the password widget, both
        // from string resources.
        binding?.registrationEmailInput?.contentDescription = getString(R.string.newreg2_tag_unique_id_email_input)
        binding?.passwordInputWidget?.setViewTag(getString(R.string.newreg2_password))
    }

    /**
     * Shows an error message and styles the email field.
     * The clickable variant links to the login with the entered email.
     */
    private fun showErrorMessage(
        errorTextId: Int,
        isClickable: Boolean = false,
    ) {
        // The clickable branch always uses error_email_already_exists and ignores errorTextId.
        if (isClickable) {
            binding?.registrationErrorText?.setClickableSpans(
                stringRes = R.string.error_email_already_exists,
                colorAttribute = true,
                arrayOfFun =
                    arrayOf(
                        {
                            // The span can be tapped after the fragment is removed, so navigation
                            // only happens while it is added.
                            if (isAdded) {
                                viewModel.navigateToConfirmation(binding?.registrationEmailInput?.text.toString())
                            }
                        },
                    ),
            )
        } else {
            binding?.registrationErrorText?.text = getString(errorTextId)
        }
        // Every branch ends with the error background on the email field.
        binding?.registrationEmailInput?.background = FragmentHosts.resolveDrawable(this, CoreR.drawable.grey_box_error)
    }

    /**
     * Gives the ViewModel to the supertype under its NavigateViewModel type.
     */
    override val navigateViewModel: NavigateViewModel get() = viewModel

    /**
     * Only forwards to the ViewModel's onLoginBack; nothing in this class calls it.
     */
    fun submitRegistration() {
        viewModel.onLoginBack()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The checker is assigned only when the host context implements QuickLoginListener;
        // otherwise the previous value stays.
        val quickLoginListener = context as? QuickLoginListener
        if (quickLoginListener != null) {
            viewModel.passwordChecker = quickLoginListener
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The toolbar switches to the dark theme every time the view is created, before inflation.
        toolbarRepository.update(
            ToolbarUiState.create()
                .copy(theme = ToolbarTheme.DARK),
        )

        // attachToParent is false because the fragment framework adds the returned root to the
        // container itself.
        _binding = RegistrationBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The intent extra is set to true in onViewCreated and false here, so it reflects whether
        // the registration view currently exists.
        activity?.intent?.putExtra("content_key_is_from_registration", false)
        _binding = null
        errorHintIcon = null
        correctHintIcon = null
        defaultHintIcon = null
    }

    override fun onDetach() {
        super.onDetach()
        // Pairs with onAttach, so the ViewModel holds no reference to the host once the fragment
        // is detached.
        viewModel.passwordChecker = null
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Tracked every time the view is created, including on return from the back stack.
        viewModel.track(AnalyticsEvent.BK_ANGEZEIGT)
        activity?.intent?.putExtra("content_key_is_from_registration", true)

        // Initialize drawables in onViewCreated
        correctHintIcon = ContextCompat.getDrawable(requireContext(), CoreR.drawable.ic_check_box_correct)
        // The icons must be loaded before initObservers; otherwise the first state would draw the
        // labels without icons.
        defaultHintIcon = ContextCompat.getDrawable(requireContext(), CoreR.drawable.ic_check_box)
        errorHintIcon = ContextCompat.getDrawable(requireContext(), CoreR.drawable.ic_check_box_error)

        // Loading only happens when the provider supplies a logo; otherwise setupViews' drawable
        // stays.
        val logo = appLogoProvider.logo
        if (logo != null) {
            binding?.registrationLogo?.let { imageView ->
                val loader = imageView.context.imageLoader
                val request =
                    ImageRequest.Builder(imageView.context)
                        .data(logo)
                        .target(imageView)
                        .build()
                // enqueue is asynchronous, so the loaded image arrives after setupViews has set
                // its drawable and can replace it.
                loader.enqueue(request)
            }
        }

        // setupViews must run before initObservers so the first state lands on wired views, and
        // hideBrandingIfNeeded must come last to override earlier visibility.
        applyAccessibilityLabels()
        setupViews()
        initObservers()
        setupEmailInputFilter()
        hideBrandingIfNeeded()
    }
}
