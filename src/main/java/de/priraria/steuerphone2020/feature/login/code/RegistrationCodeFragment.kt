/*
 * Drives the screen where a user enters a four-digit registration code sent to the email address
 * passed in the navigation arguments. The injected login-code view model is the only source of
 * page states: the fragment forwards confirm, resend, change-email and next actions to it, then
 * redraws the layout when it publishes a new state through LiveData. Injection must run before any
 * view model call, and all view access goes through the nullable binding, which exists only
 * between onCreateView and onDestroyView.
 */
package de.priraria.steuerphone2020.feature.login.code

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.navigation.fragment.navArgs
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.databinding.FragmentRegistrationCodeBinding
import de.priraria.steuerphone2020.global.contract.IBaseViewModel
import de.priraria.steuerphone2020.global.extensions.setDebounceOnClickListener
import de.priraria.steuerphone2020.global.extensions.setToGone
import de.priraria.steuerphone2020.global.extensions.setToInvisible
import de.priraria.steuerphone2020.global.extensions.setToVisible
import de.priraria.steuerphone2020.global.extensions.startVisibilityAnimation
import de.priraria.steuerphone2020.global.view.BaseFragment
import javax.inject.Inject

class RegistrationCodeFragment : BaseFragment() {

    companion object {
        private const val CODE_INPUT_AMOUNT = 4
    }

    /**
     * Set only by injectDependencies; if the activity, application or component lookup yields
     * null, inject never runs and the first access throws.
     */
    @Inject lateinit var viewModel: ILoginCodeViewModel

    private val args: RegistrationCodeFragmentArgs by navArgs()
    private var binding: FragmentRegistrationCodeBinding? = null
    /**
     * Stays false through the first onResume so that only later resumes re-submit the code.
     */
    private var checkRegistration = false

    override fun injectDependencies() {
        // Intent extras from the host activity become constructor arguments of the login-code
        // module and so reach the injected view model.
        val anonymous = getBaseActivity()?.getAnonymousFromIntent()
        val contentFromIntent = getBaseActivity()?.getContentFromIntent()
        val dialogToOpenFromIntent = getBaseActivity()?.getDialogToOpenFromIntent()

        getApplication()?.appComponent
            ?.getLoginCodeComponent(LoginCodeModule(anonymous, contentFromIntent, dialogToOpenFromIntent))
            ?.inject(this)
    }

    override fun onResume() {
        super.onResume()
        // On every resume after the first, the current email and entered code are sent again, so
        // the user's state is rechecked when they return to the app.
        if (checkRegistration) {
            viewModel.onConfirmClicked(emailFromArgs, codeFromViews)
        }
        checkRegistration = true
    }

    /**
     * The cast assumes the injected implementation also implements IBaseViewModel; otherwise it
     * throws a ClassCastException.
     */
    override fun getBaseViewModel(): IBaseViewModel = this.viewModel as IBaseViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentRegistrationCodeBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initNumberInputs()
        initListeners()
        initObservers()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding avoids holding views after they are destroyed, which is why every
        // view access uses safe calls.
        binding = null
    }

    private fun initObservers() {
        // Observing with viewLifecycleOwner stops updates once the view is destroyed and starts a
        // fresh observer each time the view is recreated.
        viewModel.pageStateLiveData.observe(viewLifecycleOwner, Observer { setPageState(it) })
    }

    private fun setPageState(pageState: ILoginCodeViewModel.PAGE_STATE) {
        when (pageState) {
            ILoginCodeViewModel.PAGE_STATE.START -> setViewToStart()
            ILoginCodeViewModel.PAGE_STATE.CONFIRMED -> setViewToConfirmed(true)
            // No confirmed layout is shown here; the fragment moves straight on as if Next had
            // been tapped.
            ILoginCodeViewModel.PAGE_STATE.CONFIRMED_WITHOUT_CODE -> viewModel.onNextClicked(emailFromArgs)
            ILoginCodeViewModel.PAGE_STATE.START_CODE_EMPTY -> showCodeEmptyError()
            ILoginCodeViewModel.PAGE_STATE.START_CODE_INVALID -> showCodeInvalidError()
            ILoginCodeViewModel.PAGE_STATE.START_CODE_NO_MORE_ATTEMPTS -> showNoMoreAttemptsLeftError()
        }
    }

    private fun setViewToStart() {
        binding?.loginCodeInfoToConfirm?.setToVisible()
        binding?.loginCodeButtonConfirm?.apply {
            setToVisible()
            // The confirm listener is attached again each time START is applied and always reads
            // the current email and code.
            setDebounceOnClickListener { viewModel.onConfirmClicked(emailFromArgs, codeFromViews) }
        }
        binding?.loginCodeResend?.setToVisible()
        binding?.loginCodeChangeEmail?.setToVisible()
        binding?.codeInputRowView?.setToEnabled(true)
        binding?.loginCodeError?.setToGone()
        binding?.loginCodeInfoToConfirm?.text = getString(R.string.login_code_info_create, emailFromArgs)

        binding?.loginCodeInfoConfirmed?.setToInvisible()
        binding?.loginCodeButtonNext?.setToGone()
    }

    /**
     * With isCodeRequired false, the code label and input row are also hidden, leaving only the
     * confirmed text, image and Next button.
     */
    private fun setViewToConfirmed(isCodeRequired: Boolean) {
        binding?.loginCodeInfoToConfirm?.startVisibilityAnimation(false, View.INVISIBLE)
        binding?.loginCodeButtonConfirm?.startVisibilityAnimation(false)
        binding?.loginCodeResend?.startVisibilityAnimation(false)
        binding?.loginCodeChangeEmail?.startVisibilityAnimation(false)
        binding?.loginCodeError?.startVisibilityAnimation(false, View.INVISIBLE)
        binding?.codeInputRowView?.setToConfirmed()
        binding?.loginCodeConfirmedImage?.setToVisible()

        if (!isCodeRequired) {
            binding?.loginCodeNumberLabel?.setToGone()
            binding?.codeInputRowView?.setToGone()
        }

        binding?.loginCodeInfoConfirmed?.startVisibilityAnimation(true)
        binding?.loginCodeButtonNext?.startVisibilityAnimation(true)
    }

    private fun showCodeEmptyError() {
        binding?.loginCodeError?.setToVisible()
        binding?.loginCodeError?.text = getText(R.string.login_code_error_empty)
        // Moves focus to the first unfilled digit so the user can continue typing where the code
        // is incomplete.
        binding?.codeInputRowView?.focusFirstEmptyInput()
    }

    private fun showCodeInvalidError() {
        binding?.loginCodeError?.setToVisible()
        binding?.loginCodeError?.text = getText(R.string.login_code_error_invalid)
        setEditTextErrorStyle()
    }

    private fun showNoMoreAttemptsLeftError() {
        binding?.loginCodeError?.setToVisible()
        binding?.loginCodeError?.text = getText(R.string.login_code_error_no_more_attempts)
        setEditTextErrorStyle()
    }

    private fun initListeners() {
        binding?.loginCodeResend?.setDebounceOnClickListener { viewModel.onSendNewCodeClicked(emailFromArgs) }
        binding?.loginCodeChangeEmail?.setDebounceOnClickListener { viewModel.onChangeEmailClicked() }
        binding?.loginCodeButtonNext?.setDebounceOnClickListener {
            // The tap is forwarded only while the fragment is attached to a context.
            context?.let { viewModel.onNextClicked(emailFromArgs) }
        }
    }

    private fun setEditTextErrorStyle() {
        binding?.codeInputRowView?.setToErrorStyle()
    }

    private fun initNumberInputs() {
        binding?.codeInputRowView?.apply {
            // Builds CODE_INPUT_AMOUNT digit fields, so the code read back has at most four
            // characters.
            init(CODE_INPUT_AMOUNT, R.string.automation_edit_text_login_code)

            // Pressing Done on the last digit submits the code, just as the confirm button does.
            setOnLastImeActionDoneListener {
                val email = emailFromArgs
                val code = codeFromViews

                viewModel.onConfirmClicked(email, code)
            }

            // Any edit hides the error text and resets the input style, so an invalid-code message
            // never outlives a change.
            setCodeChangeListener {
                dismissErrors()
            }
        }
    }

    private fun dismissErrors() {
        binding?.loginCodeError?.setToGone()
        binding?.codeInputRowView?.setToNormalStyle()
    }

    private val emailFromArgs: String
        get() = args.email

    private val codeFromViews: String
        get() = binding?.codeInputRowView?.getCode() ?: ""
}
