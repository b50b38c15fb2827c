/*
 * Shows the screen where a six-character two-factor code is entered and sent, with a ticket from
 * the navigation arguments, to the injected view model. The login button and the done action on
 * the last input cell both run the same completeness check before anything is sent. The view model
 * answers through errorLiveData, and the observer maps each code to a message. WRONG_TOKEN also
 * starts a 24-second lock that disables the button and the input until a CountDownTimer finishes.
 * That timer is the only state kept between calls, and it is cancelled in onDestroy.
 */
package de.priraria.steuerphone2020.feature.login.twofactorauthentification

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.databinding.FragmentTwofaBinding
import de.priraria.steuerphone2020.feature.login.LoginActivity
import de.priraria.steuerphone2020.feature.login.model.MembershipReturnValues
import de.priraria.steuerphone2020.global.common.hideKeyboard
import de.priraria.steuerphone2020.global.extensions.setDebounceOnClickListener
import de.priraria.steuerphone2020.global.extensions.setToGone
import de.priraria.steuerphone2020.global.extensions.setToVisible
import de.priraria.steuerphone2020.global.extensions.openExternalBrowser
import de.priraria.steuerphone2020.global.extensions.showInfoPopupWithLink
import de.priraria.steuerphone2020.global.view.BaseFragment
import de.priraria.steuerphone2020.global.viewmodel.BaseViewModel

import javax.inject.Inject

class TwoFAFragment : BaseFragment() {

    companion object {
        /**
         * Number of cells in the code row, and the exact length a code must have before it is
         * sent.
         */
        private const val CODE_INPUT_AMOUNT = 6
        /**
         * Lock duration in milliseconds: 24000 gives a 24-second wait after a WRONG_TOKEN error.
         */
        private const val LOCK_TIME = 24000L
    }

    internal var binding: FragmentTwofaBinding? = null
    /**
     * Holds the running lock timer, if any, so that a new lock or onDestroy can cancel it.
     */
    private var lockTimer: CountDownTimer? = null

    @Inject
    lateinit var viewModel: ITwoFAViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentTwofaBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        initObservers()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops any pending ticks so the timer no longer updates the view after the fragment is
        // destroyed.
        lockTimer?.cancel()
        lockTimer = null
    }

    /**
     * Reads three values from the hosting activity's intent and passes them to TwoFAModule. If the
     * activity, application or component is null, inject is never called and viewModel stays
     * uninitialized, so reading it would throw.
     */
    override fun injectDependencies() {
        val anonymous = getBaseActivity()?.getAnonymousFromIntent()
        val content = getBaseActivity()?.getContentFromIntent()
        val dialogToOpen = getBaseActivity()?.getDialogToOpenFromIntent()
        getApplication()?.appComponent?.getTwoFAComponent(
            TwoFAModule(
                anonymous,
                content,
                dialogToOpen
            )
        )?.inject(this)
    }

    override fun getBaseViewModel(): BaseViewModel {
        // The cast throws ClassCastException if the injected implementation does not extend
        // BaseViewModel.
        return viewModel as BaseViewModel
    }

    private fun initViews() {
        binding?.apply {
            twofaBackButton.setDebounceOnClickListener {
                (activity as? LoginActivity)?.onBackPressed()
            }
            twofaLoginButton.setDebounceOnClickListener {
                onLoginClicked()
            }
            twofaNoDevice.setDebounceOnClickListener {
                showInfoPopupWithLink(
                    resIdTitle = R.string.login_twofa_no_device_popup_title,
                    resIdContent = R.string.login_twofa_no_device_popup_msg,
                    linkListener = { openExternalBrowser("https://www.vendor.example/my-account/?eml&settings=1") }
                )
            }
            codeInputRowView.init(CODE_INPUT_AMOUNT, R.string.automation_edit_text_twofa_code)
            // Pressing done on the last cell takes the same path as the login button.
            codeInputRowView.setOnLastImeActionDoneListener {
                onLoginClicked()
            }
        }
    }

    private fun onLoginClicked() {
        // Only a code of exactly six characters is sent. With five characters entered, for
        // example, the empty-code message and error style appear instead.
        if (isCodeComplete()) {
            hideKeyboard(
                requireContext(),
                binding?.twofaLoginButton
            )
            val code = getCode()
            viewModel.onTwoFALoginClicked(getBuhlTicketFromArgs(), code)
        } else {
            binding?.apply {
                twofaCodeError.setText(R.string.login_twofa_empty_code_field)
                twofaCodeError.setToVisible()
                codeInputRowView.setToErrorStyle()
            }
        }
    }

    private fun countDown() {
        // Cancelling first means a repeated WRONG_TOKEN restarts the 24-second wait instead of
        // running two timers at once.
        lockTimer?.cancel()
        lockTimer = object : CountDownTimer(LOCK_TIME, 1000) {
            override fun onTick(secondsUntilFinished: Long) {
                // The timer passes milliseconds remaining, so integer division gives whole
                // seconds: 23500 becomes 23, which fills the wait message.
                val sec = secondsUntilFinished / 1000
                binding?.twofaCodeError?.text = getString(R.string.login_twofa_wrong_code_wait, sec)
            }

            // Once the full lock time has passed, this clears the message and error style and
            // enables the input again.
            override fun onFinish() {
                binding?.apply {
                    twofaCodeError.setToGone()
                    codeInputRowView.setToNormalStyle()
                }
                enableButton(true)
                binding?.codeInputRowView?.setToEnabled(true)
            }
        }
        // The button and input are disabled before the timer starts and stay disabled until
        // onFinish.
        enableButton(false)
        binding?.codeInputRowView?.setToEnabled(false)
        lockTimer?.start()
    }

    private fun enableButton(enable: Boolean) {
        binding?.twofaLoginButton?.apply {
            isEnabled = enable
            // Half opacity marks the button as disabled.
            alpha = if (enable) 1f else 0.5f
        }
    }

    private fun getCode(): String {
        // Falls back to an empty string when the view is gone, which isCodeComplete treats as
        // incomplete.
        return binding?.codeInputRowView?.getCode() ?: ""
    }

    private fun isCodeComplete(): Boolean {
        return getCode().length == CODE_INPUT_AMOUNT
    }

    private fun getBuhlTicketFromArgs(): String {
        // Yields an empty string when there are no arguments or the stored ticket is null.
        return arguments?.let { TwoFAFragmentArgs.fromBundle(it).buhlTicket } ?: ""
    }

    private fun initObservers() {
        // Observes with the view's lifecycle so that updates stop when the view is destroyed.
        viewModel.errorLiveData.observe(viewLifecycleOwner, { errorCode ->
            binding?.apply {
                // TWO_FA_FAILED only shows the wrong-code message, and WRONG_TOKEN also starts the
                // lock. Any other code hides the error and returns early, which skips the
                // error-style lines below.
                when (errorCode) {
                    MembershipReturnValues.TWO_FA_FAILED.code -> {
                        twofaCodeError.setText(R.string.login_twofa_wrong_code)
                    }
                    MembershipReturnValues.WRONG_TOKEN.code -> {
                        twofaCodeError.setText(R.string.login_twofa_wrong_code_wait)
                        countDown()
                    }
                    else -> {
                        twofaCodeError.setToGone()
                        binding?.codeInputRowView?.setToNormalStyle()
                        return@apply
                    }
                }
                // Only the two error branches reach this point.
                twofaCodeError.setToVisible()
                binding?.codeInputRowView?.setToErrorStyle()
            }
        })
    }
}
