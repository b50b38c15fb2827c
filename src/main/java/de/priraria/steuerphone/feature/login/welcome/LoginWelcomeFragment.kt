/*
 * Shows the login welcome screen in Compose and connects its three actions to
 * LoginWelcomeViewModel. That view model is also handed to the base class as navigateViewModel, so
 * screen taps reach navigation through it. After the view is created, a URI on the launching
 * activity's intent is passed, together with the configured deep-link hosts, to the
 * activity-scoped DeepLinkViewModel.
 */
package de.priraria.steuerphone.feature.login.welcome

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import theme.setThemedContent
import dagger.hilt.android.AndroidEntryPoint
import de.priraria.steuerphone.feature.onboarding.view.OnBoardingActivity
import de.priraria.steuerphone.global.viewmodel.DeepLinkViewModel
import kotlinx.coroutines.launch
import navigation.NavigateViewModel
import res.R
import base.BaseFragment
import ui.LoginWelcomeScreen

@AndroidEntryPoint(BaseFragment::class)
class LoginWelcomeFragment : Hilt_LoginWelcomeFragment() {

    private val loginViewModel: LoginWelcomeViewModel by viewModels()
    /**
     * Scoped to the activity, so every fragment of that activity gets the same DeepLinkViewModel
     * instance.
     */
    private val deepLinkViewModel: DeepLinkViewModel by activityViewModels()

    override val navigateViewModel: NavigateViewModel
        get() = loginViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).apply {
        setThemedContent {
            LoginWelcomeScreen(
                {
                    loginViewModel.onIntroStart()
                    startActivity(Intent(activity, OnBoardingActivity::class.java))
                },
                {
                    loginViewModel.showLoginScreen()
                },
                loginViewModel::onServiceContentClick,
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val uri: Uri? = activity?.intent?.data
        if (uri != null) {
            // This is null if the fragment has no context; the null list is passed on unchanged.
            val hosts = context?.resources?.getStringArray(R.array.deeplink_hosts)?.toList()
            // This coroutine is tied to the view lifecycle, so extraction is cancelled if the view
            // is destroyed first.
            viewLifecycleOwner.lifecycleScope.launch {
                deepLinkViewModel.extractDeepLink(uri, hosts)
            }
        }
    }
}
