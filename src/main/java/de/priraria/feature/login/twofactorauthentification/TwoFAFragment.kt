/*
 * Runs the two-factor login screen: it collects a six-digit code and sends it, together with the
 * ticket from the fragment arguments, to TwoFAViewModel, then reacts to the result code the view
 * model publishes. onCreateView sets a dark toolbar and inflates the binding. onViewCreated then
 * wires the listener, logo, click handlers and observers. A WRONG_TOKEN result starts a 24-second
 * lockout that disables the login button and code inputs until the timer finishes. The timer lives
 * in this fragment and is cancelled in onDestroy.
 */
package de.priraria.feature.login.twofactorauthentification

import dagger.hilt.android.AndroidEntryPoint
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import coil.load
import de.priraria.core.network.api.modules.membership.entities.MembershipReturnValues
import navigation.NavigateViewModelHolder
import designsystem.DrawableIds
import branding.AppLogoProvider
import login.R
import toolbar.ToolbarTheme
import toolbar.ToolbarUiState
import extensions.hide
import extensions.onClick
import extensions.openUrl
import extensions.show
import analytics.AnalyticsTracker
import databinding.FragmentTwoFaBinding
import navigation.NavigateViewModel
import base.BaseFragment
import popup.PopupDialogs
import java.util.UUID
import javax.inject.Inject
import loginlistener.QuickLoginListener

@AndroidEntryPoint(BaseFragment::class)
class TwoFAFragment : Hilt_TwoFAFragment(), NavigateViewModelHolder {
    companion object {}

    override val screenName: String = "Login/2FA"
    /**
     * Built lazily through an inline factory whose two create overloads both delegate to the
     * injected viewModelFactory with the activity's ticket, which is null when baseActivity is
     * absent. The first access happens in onViewCreated, after Hilt has injected viewModelFactory.
     */
    private val viewModel: TwoFAViewModel by lazy {
        ViewModelProvider(
            this,
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return viewModelFactory.create(
                        baseActivity?.getBuhlTicket()
                    ) as T
                }

                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
                    return viewModelFactory.create(
                        baseActivity?.getBuhlTicket()
                    ) as T
                }
            }
        ).get(TwoFAViewModel::class.java)
    }

    /**
     * Exposes the same view model instance as the navigation holder, so navigateBack and other
     * navigation go through it.
     */
    override val navigateViewModel: NavigateViewModel
        get() = viewModel

    @Inject
    lateinit var viewModelFactory: TwoFAViewModel.Factory

    @Inject
    lateinit var appLogoProvider: AppLogoProvider

    private var countDownTimer: CountDownTimer? = null
    /**
     * Null until onCreateView, so every access below uses safe calls and silently does nothing
     * without a view.
     */
    var binding: FragmentTwoFaBinding? = null
        private set

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        toolbarRepository.setConfig(
            ToolbarUiState
                .ToolbarConfig
                .Default
                .copy(theme = ToolbarTheme.DARK)
        )
        // Inflating the layout for this fragment
        binding = FragmentTwoFaBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
        countDownTimer = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Puts the flag into the host activity's intent, so anything reading that intent
        // afterwards sees it set to true.
        activity?.intent?.putExtra("content_key_is_from_two_FA", true)
        // Stays null when the host activity does not implement QuickLoginListener.
        viewModel.listener = activity as? QuickLoginListener
        appLogoProvider.logo?.let {
            binding?.logoImage?.load(it)
        }

        // This creates the code inputs that getEnteredCode reads, so it must run before any
        // submit.
        setupClickListeners()
        initObservers()
    }

    private fun initObservers() {
        // Maps the result code: TWO_FA_FAILED shows a general error, WRONG_TOKEN shows the
        // wrong-key error and starts the lockout, and any other value clears the error and
        // restores the active style.
        viewModel.codeResult.observe(viewLifecycleOwner) {
            binding?.let { b ->
                if (it == MembershipReturnValues.TWO_FA_FAILED.code) {
                    b.twofaCodeError.setText(R.string.two_fa_error_general)
                    b.twofaCodeError.show()
                    b.codeInputRow.applyInactiveStyle()
                } else if (it == MembershipReturnValues.WRONG_TOKEN.code) {
                    b.twofaCodeError.setText(R.string.two_fa_error_wrong_key)
                    restartCountdown()
                    b.twofaCodeError.show()
                    b.codeInputRow.applyInactiveStyle()
                } else {
                    b.twofaCodeError.hide()
                    b.codeInputRow.applyActiveStyle()
                }
            }
        }

        // Tapping the container flips the checkbox and swaps the container background to match the
        // new state.
        binding?.checkboxContainer?.onClick {
            binding?.let {
                it.checkbox.isChecked = !it.checkbox.isChecked
                binding?.checkboxContainer?.styleCheckboxContainer(it.checkbox.isChecked)
            }
        }
    }

    /**
     * Cancels any running timer first, so a second wrong token restarts the full 24 seconds
     * instead of running two timers that both re-enable the inputs.
     */
    private fun restartCountdown() {
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(
            24000L,
            1000L
        ) {
            override fun onFinish() {
                binding?.twofaCodeError?.hide()
                binding?.codeInputRow?.applyActiveStyle()
                setLoginButtonEnabled(true)
                binding?.codeInputRow?.setToEnabled(true)
            }

            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates, so 23,400 ms left shows 23 seconds and the last tick
                // may show 0 or 1 before onFinish.
                val seconds = millisUntilFinished / 1000
                binding?.twofaCodeError?.text = getString(R.string.two_fa_error_wrong_key, seconds)
            }
        }
        setLoginButtonEnabled(false)
        binding?.codeInputRow?.setToEnabled(false)
        countDownTimer?.start()
    }

    /**
     * Disabling also dims the button to half opacity, and enabling restores full opacity.
     */
    private fun setLoginButtonEnabled(enable: Boolean) {
        binding?.let {
            it.twofaLoginButton.isEnabled = enable
            it.twofaLoginButton.alpha = if (enable) 1f else 0.5f
        }
    }

    private val buhlTicket: String
        get() = arguments?.let { it.getString("buhlTicket") ?: "null" } ?: ""

    /**
     * Returns an empty string when there is no binding, so isCodeComplete is false then.
     */
    private fun getEnteredCode(): String = binding?.codeInputRow?.getCode().orEmpty()

    private fun FrameLayout.styleCheckboxContainer(isChecked: Boolean) {
        setBackgroundResource(if (isChecked) DrawableIds.CHECKBOX_CHECKED else DrawableIds.CHECKBOX_UNCHECKED)
    }

    private fun setupClickListeners() {
        binding?.let { b ->
            b.twofaBackButton.onClick { viewModel.navigateBack() }
            b.twofaLoginButton.onClick { submitCode() }
            b.twofaNoDevice.onClick {
                activity?.let { activity ->
                    PopupDialogs.show(
                        activity = activity,
                        message = R.string.two_fa_settings_popup,
                        positiveButtonTitle = R.string.two_fa_settings_popup_button_title,
                        positiveButtonAction = {
                            context?.openUrl("https://www.vendor.example/my-account/?eml&settings=1")
                        }
                    )
                }
            }
            // The input count of six must match the length check in isCodeComplete, or no code can
            // ever be submitted.
            b.codeInputRow.addInputs(codeInputAmount = 6, R.string.two_fa_code_input)

            // Pressing IME done on the last field submits exactly as the login button does.
            b.codeInputRow.setOnLastImeActionDoneListener {
                submitCode()
            }
        }
    }

    private val isCodeComplete: Boolean
        get() = getEnteredCode().length == 6

    /**
     * An incomplete code never reaches the view model and only shows the too-short error.
     */
    private fun submitCode() {
        if (isCodeComplete) {
            AnalyticsTracker.trackClick(context, binding?.twofaLoginButton)
            val code = getEnteredCode()
            if (binding?.checkbox?.isChecked == true) {
                // The remember path sends the device model and a new random UUID as cookieId, so
                // each remembered submit uses a different id.
                val deviceName: String = Build.MODEL
                val guid: String = UUID.randomUUID().toString()
                viewModel.login(
                    buhlTicket = buhlTicket,
                    token = code,
                    remember = true,
                    cookieId = guid,
                    deviceName = deviceName
                )
            } else {
                viewModel.login(
                    buhlTicket = buhlTicket,
                    token = code,
                    remember = false,
                )
            }
        } else {
            binding?.let {
                it.twofaCodeError.setText(R.string.two_fa_error_too_short)
                it.twofaCodeError.show()
                it.codeInputRow.applyInactiveStyle()
            }
        }
    }
}
