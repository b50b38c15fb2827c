/*
 * Runs a four-field code entry screen that confirms a registration email, and redraws the screen
 * from the page state its view model publishes. onCreateView inflates the layout. onViewCreated
 * loads the logo, builds the inputs, binds the click handlers and starts observing. onResume calls
 * refresh on the view model. User actions go to the view model as submit, resend, back, restart or
 * proceed calls. Each PageState it emits is mapped to one render method, which toggles widget
 * visibility and input styles.
 */
package de.priraria.feature.login.code

import dagger.hilt.android.AndroidEntryPoint
import tracking.AnalyticsEvent
import tracking.TrackableScreen
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.fragment.navArgs
import base.BaseFragment as BaseCodeFragment
import codeentry.PageState
import coil.Coil
import coil.request.ImageRequest
import branding.AppLogoProvider
import dialog.DialogBuilder
import ks.StringResourceIds
import databinding.RegistrationCodeBinding
import utils.showDialog
import javax.inject.Inject
import loginui.R
import navigation.NavigateViewModel
import anonymous.AnonymousService
import toolbar.ToolbarStyle
import toolbar.ToolbarUiState
import viewext.animateVisibility
import extensions.hide
import extensions.onDebouncedClick
import extensions.show
import viewext.showInPlace

/**
 * Passing the base class makes the generated Hilt_ parent extend BaseCodeFragment, which supplies
 * toolbarRepository and baseActivity.
 */
@AndroidEntryPoint(BaseCodeFragment::class)
class RegistrationCodeFragment : Hilt_RegistrationCodeFragment(), TrackableScreen {

    override val screenName: String = "Login/RegistierungsCode"

    private val args by navArgs<RegistrationCodeFragmentArgs>()
    /**
     * A getter, so each use reads the navigation argument again; this email is sent with submit,
     * resend and proceed.
     */
    private val email get() = args.email

    @Inject
    lateinit var anonymousService: AnonymousService

    /**
     * Lazy, so the view model is created on first use, after Hilt has filled the lateinit
     * viewModelFactory that the factory below reads.
     */
    private val viewModel: RegistrationCodeViewModel by lazy {
        ViewModelProvider(this, AssistedViewModelFactory(this)).get(RegistrationCodeViewModel::class.java)
    }
    /**
     * Set in onCreateView and cleared in onDestroyView; every UI helper goes through
     * binding?.apply and does nothing while there is no view.
     */
    private var binding: RegistrationCodeBinding? = null

    @Inject
    lateinit var appLogoProvider: AppLogoProvider

    @Inject
    lateinit var viewModelFactory: RegistrationCodeViewModel.ViewModelFactory

    companion object {}

    /**
     * The base fragment takes its navigation events from this same view model.
     */
    override val navigateViewModel: NavigateViewModel get() = viewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // The dark toolbar style is applied each time the view is created, before inflation.
        toolbarRepository.setConfig(ToolbarUiState.create().copy(theme = ToolbarStyle.DARK))
        binding = RegistrationCodeBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Resets the flag set in onViewCreated, so the activity intent no longer marks code
        // verification once the view is gone.
        activity?.intent?.putExtra("content_key_is_from_code_verification", false)
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one after onViewCreated, so the observer is
        // already in place for whatever refresh publishes.
        viewModel.refresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Flags the hosting activity while the code screen is shown
        activity?.intent?.putExtra("content_key_is_from_code_verification", true)

        val appLogo = appLogoProvider.logo
        // The logo is optional; when it is null, no request is made and the image view keeps its
        // layout default.
        if (appLogo != null) {
            binding?.logoImage?.let { imageView ->
                Coil.imageLoader(imageView.context).enqueue(
                    ImageRequest.Builder(imageView.context).data(appLogo).target(imageView).build()
                )
            }
        }
        // Observing comes last, so the first render finds the inputs already added and can enable,
        // disable or focus them.
        setupCodeInput()
        bindClickListeners()
        initObservers()
    }

    private fun initObservers() {
        // viewLifecycleOwner ties the observer to the view's lifetime, so a recreated view gets a
        // new observer.
        viewModel.pageState.observe(viewLifecycleOwner) {
            renderPageState(it)
        }
    }

    private fun renderPageState(pageState: PageState) {
        when (pageState) {
            PageState.START -> showStartState()
            PageState.START_CODE_EMPTY -> showEmptyCodeError()
            PageState.START_CODE_INVALID -> showInvalidCodeError()
            PageState.START_CODE_NO_MORE_ATTEMPTS -> showNoMoreAttempts()
            PageState.CONFIRMED -> showConfirmed()
            // This state skips the confirmed animation and proceeds at once.
            PageState.CONFIRMED_WITHOUT_CODE -> proceed()
            // This state only shows a dialog and leaves the widgets as they were.
            PageState.NO_MORE_ATTEMPTS_AND_NO_EMAIL_CONFIRMATION -> showNoMoreAttemptsDialog()
        }
    }

    private fun confirmCode() {
        // The code is an empty string when there is no binding; the view model's reply arrives as
        // a page state. The attempt is tracked after every submit, whatever the outcome.
        viewModel.submitCode(email, enteredCode)
        viewModel.track(AnalyticsEvent.BK_BESTAETIGUNGSCODE_VERSUCH)
    }

    private fun hideCodeError() {
        binding?.apply {
            loginCodeError.hide()
            // Any edit to the code removes the error message and restores the active style.
            codeInputRow.applyActiveStyle()
        }
    }

    private fun bindClickListeners() {
        binding?.apply {
            loginCodeResend.onDebouncedClick { viewModel.resendCode(email) }
            loginCodeChangeEmail.onDebouncedClick { viewModel.navigateBack() }
            // This handler runs only while the fragment has a context. showNoMoreAttempts later
            // registers restart on the same button.
            loginCodeButtonNext.onDebouncedClick { if (context != null) proceed() }
        }
    }

    /** The confirmed account ends the anonymous use, as the login does (LoginActivity.onLoginResponse). */
    private fun proceed() {
        // Clears the anonymous state before the view model proceeds.
        anonymousService.setState(null)
        viewModel.proceed(email)
    }

    private fun setupCodeInput() {
        binding?.apply {
            codeInputRow.addInputs(4, R.string.final_registration_et_code_hint)
            // Pressing Done on the fourth field submits, just as the confirm button does.
            codeInputRow.setOnLastImeActionDoneListener { confirmCode() }
            codeInputRow.setCodeChangeListener { hideCodeError() }
        }
    }

    private fun showStartState() {
        binding?.apply {
            loginCodeInfoToConfirm.show()
            loginCodeButtonConfirm.show()
            // The confirm handler is registered here, so it is set again each time the start state
            // is rendered.
            loginCodeButtonConfirm.onDebouncedClick { confirmCode() }
            loginCodeResend.show()
            loginCodeChangeEmail.show()
            codeInputRow.setToEnabled(true)
            loginCodeError.hide()
            loginCodeInfoToConfirm.text = getString(R.string.final_registration_tv_email_confirm_info, email)
            loginCodeInfoConfirmed.showInPlace()
            loginCodeButtonNext.hide()
        }
    }

    private fun showEmptyCodeError() {
        binding?.apply {
            loginCodeError.show()
            loginCodeError.text = getText(R.string.final_registration_tv_empty_code_error)
            // Moves focus to the first empty field, so the user can continue typing there.
            codeInputRow.focusFirstEmptyInput()
        }
    }

    private fun showInvalidCodeError() {
        binding?.apply {
            loginCodeError.show()
            loginCodeError.text = getText(R.string.final_registration_tv_invalid_code)
        }
        // The inputs stay enabled after an invalid code and only receive the inactive style.
        clearCodeInput()
    }

    private fun showNoMoreAttempts() {
        binding?.apply {
            loginCodeError.show()
            loginCodeResend.hide()
            loginCodeChangeEmail.hide()
            loginCodeButtonConfirm.hide()
            loginCodeButtonNext.show()
            // The next button is reused to restart, and the inputs are disabled.
            loginCodeButtonNext.onDebouncedClick { viewModel.restart() }
            loginCodeError.text = getText(R.string.final_registration_tv_no_more_attempts)
            codeInputRow.setToEnabled(false)
        }
        clearCodeInput()
    }

    private fun showConfirmed() {
        binding?.apply {
            // INVISIBLE keeps the space of these views, so the layout does not shift while the
            // confirmed views appear.
            loginCodeInfoToConfirm.animateVisibility(false, View.INVISIBLE)
            loginCodeButtonConfirm.animateVisibility(false)
            loginCodeResend.animateVisibility(false)
            loginCodeChangeEmail.animateVisibility(false)
            loginCodeError.animateVisibility(false, View.INVISIBLE)
            codeInputRow.applyDisabledStyle()
            loginCodeConfirmedImage.show()
            loginCodeInfoConfirmed.animateVisibility(true)
            // This button keeps the proceed handler from bindClickListeners unless an earlier
            // render replaced it.
            loginCodeButtonNext.animateVisibility(true)
        }
    }

    private fun showNoMoreAttemptsDialog() {
        val dialogBuilder = DialogBuilder()
            .message(
                R.string.final_registration_dialog_no_more_attempts_no_confirm_email_message
            )
            .title(StringResourceIds.ok)
        // The empty callback means closing the dialog triggers nothing further.
        showDialog(dialogBuilder) {}
    }

    private fun clearCodeInput() {
        binding?.codeInputRow?.applyInactiveStyle()
    }

    private val enteredCode get() = binding?.codeInputRow?.getCode() ?: ""

    /**
     * Both overloads ignore modelClass and pass the activity's registrationEmail to the injected
     * factory. That email is null when there is no base activity.
     */
    private class AssistedViewModelFactory(private val fragment: RegistrationCodeFragment) :
            ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return fragment.viewModelFactory.create(fragment.baseActivity?.registrationEmail) as T
        }

        override fun <T : ViewModel> create(
                modelClass: Class<T>, extras: CreationExtras
        ): T {
            return fragment.viewModelFactory.create(fragment.baseActivity?.registrationEmail) as T
        }
    }
}
