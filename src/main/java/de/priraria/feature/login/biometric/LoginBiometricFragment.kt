/*
 * Shows the biometric login screen: a dark toolbar, the app logo loaded through Coil, a login
 * button and a fallback button. The view model is built lazily through an assisted factory and
 * also serves as the navigation view model for NavigateViewModelHolder. The view binding exists
 * only between onCreateView and onDestroyView, so every view access goes through a nullable
 * reference.
 */
package de.priraria.feature.login.biometric

import dagger.hilt.android.AndroidEntryPoint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import biometric.BiometricAuthenticator
import coil.imageLoader
import coil.request.ImageRequest
import databinding.FragmentLoginBiometricBinding
import extensions.onClickDebounced
import base.BaseFragment
import javax.inject.Inject
import branding.AppLogoProvider
import navigation.NavigateViewModelHolder
import toolbar.ToolbarStyle
import toolbar.ToolbarUiState
import navigation.NavigateViewModel

@AndroidEntryPoint(BaseFragment::class)
class LoginBiometricFragment : Hilt_LoginBiometricFragment(), NavigateViewModelHolder {

    override val screenName: String = "Login/Biometrisch"

    @Inject lateinit var appLogoProvider: AppLogoProvider
    @Inject lateinit var viewModelFactory: LoginBiometricViewModel.Factory

    // The view model is built by the assisted factory with the session key of the hosting activity
    val viewModel: LoginBiometricViewModel by lazy {
        ViewModelProvider(
            this,
            object : ViewModelProvider.Factory {
                // Both create overloads ignore modelClass and return the factory's instance, so
                // the cast holds only when LoginBiometricViewModel is requested. A null
                // baseActivity passes a null session key.
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    viewModelFactory(baseActivity?.sessionKey) as T

                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T =
                    viewModelFactory(baseActivity?.sessionKey) as T
            },
        ).get(LoginBiometricViewModel::class.java)
    }

    /**
     * This returns the same lazily built instance, so reading it also creates the view model.
     */
    override val navigateViewModel: NavigateViewModel
        get() = viewModel

    private var binding: FragmentLoginBiometricBinding? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentLoginBiometricBinding.inflate(inflater, container, false)

        toolbarRepository.setConfig(
            ToolbarUiState.defaultState().run {
                copy(
                    theme = ToolbarStyle.DARK,
                )
            },
        )
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding after the view is gone keeps the fragment from holding on to the
        // destroyed view hierarchy.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Nothing is loaded when the provider has no logo or the binding is already null.
        appLogoProvider.logo?.let { drawable ->
            binding?.logoImage?.let { image ->
                image.context.imageLoader.enqueue(
                    ImageRequest.Builder(image.context)
                        .data(drawable)
                        .target(image)
                        .build(),
                )
            }
        }

        binding?.loginButton?.onClickDebounced {
            viewModel.onLoginClicked()
        }

        binding?.fallbackButton?.onClickDebounced {
            // The fallback button starts biometric authentication with this fragment, and the
            // lambda handed to it calls onRetry on the view model.
            BiometricAuthenticator.authenticate(this@LoginBiometricFragment) {
                viewModel.onRetry()
            }
        }
    }
}
