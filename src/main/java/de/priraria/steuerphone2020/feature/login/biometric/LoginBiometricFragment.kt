/*
 * Shows the offer to turn on biometric login and runs the system prompt when the user accepts.
 * Injection builds LoginBiometricModule from the hosting activity's intent values, so the view
 * model carries the tax year, dialog and anonymous mode forward. Button taps go to the view model,
 * which answers an activate tap by emitting on showBiometricLiveData. The fragment reacts by
 * opening a BiometricPrompt and reports only a successful authentication back to the view model.
 */
package de.priraria.steuerphone2020.feature.login.biometric

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import de.priraria.steuerphone2020.databinding.FragmentLoginBiometricBinding
import de.priraria.steuerphone2020.global.contract.IBaseViewModel
import de.priraria.steuerphone2020.global.extensions.setDebounceOnClickListener
import de.priraria.steuerphone2020.global.view.BaseFragment
import de.priraria.steuerphone2020.R
import javax.inject.Inject

class LoginBiometricFragment: BaseFragment() {

    private var binding: FragmentLoginBiometricBinding? = null

    @Inject
    lateinit var viewModel: ILoginBiometricViewModel

    override fun injectDependencies() {
        // Each of these three values is null when there is no base activity.
        val anonymous = getBaseActivity()?.getAnonymousFromIntent()
        val taxYear = getBaseActivity()?.getContentFromIntent()
        val dialogToOpen = getBaseActivity()?.getDialogToOpenFromIntent()
         (getApplication()?.appComponent
            ?.getLoginBiometricComponent(LoginBiometricModule(anonymous, taxYear, dialogToOpen))
            ?.inject((this)))
    }

    override fun getBaseViewModel(): IBaseViewModel {
        // Relies on the provided view model also implementing IBaseViewModel; otherwise the cast
        // throws.
        return viewModel as IBaseViewModel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentLoginBiometricBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.loginBiometricLaterTextView?.setDebounceOnClickListener {
            viewModel.onLaterClicked()
        }
        binding?.loginBiometricActivateButton?.setDebounceOnClickListener {
            viewModel.onActivateClicked()
        }
        // The emitted value is ignored, so every emission opens a new prompt.
        viewModel.showBiometricLiveData.observe(viewLifecycleOwner) {
            showBiometricLogin()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding keeps the fragment from holding views after they are destroyed.
        binding = null
    }

    private fun showBiometricLogin() {
        // Callbacks run on the main executor. Errors, cancellation and failed attempts are not
        // overridden, so they leave the user on this screen.
        val biometricPrompt = BiometricPrompt(this,
                ContextCompat.getMainExecutor(requireContext()),
                object : BiometricPrompt.AuthenticationCallback() {
                    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                        super.onAuthenticationSucceeded(result)
                        viewModel.onBiometricConfirmed()
                    }
                })
        // The negative button text is required because device-credential fallback is not enabled;
        // without it, build() throws.
        val promptInfo = BiometricPrompt.PromptInfo.Builder()
                .setTitle(getString(R.string.login_password_biometric_title))
                .setNegativeButtonText(getString(R.string.login_password_biometric_cancel))
                .build()
        biometricPrompt.authenticate(promptInfo)
    }

}
