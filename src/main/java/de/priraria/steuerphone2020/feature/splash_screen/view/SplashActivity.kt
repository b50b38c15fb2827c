/*
 * Shows a splash layout for one second, then routes the user to the next activity. On creation it
 * injects the view model through the application's Dagger component, inflates the binding and
 * schedules the routing on the main looper. Routing first looks for a tax-notice deep link in the
 * intent URI. If one is found, it is stored through the view model and login opens. Otherwise the
 * V1 welcome check, a stored email and onboarding are tried in that order.
 */
package de.priraria.steuerphone2020.feature.splash_screen.view

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View

import de.priraria.steuerphone2020.databinding.ActivitySplashBinding
import de.priraria.steuerphone2020.feature.login.LoginActivity
import de.priraria.steuerphone2020.feature.onboarding.view.OnBoardingActivity
import de.priraria.steuerphone2020.feature.v1_welcome.V1WelcomeActivity
import de.priraria.steuerphone2020.global.BaseApplication
import de.priraria.steuerphone2020.global.model.DeepLink
import de.priraria.steuerphone2020.global.util.SecureSharedPreferences
import de.priraria.steuerphone2020.global.view.BaseActivity

import javax.inject.Inject

class SplashActivity : BaseActivity() {
    private var binding: ActivitySplashBinding? = null

    @Inject
    lateinit var viewModel: ISplashActivityViewModel
    private val splashDuration = 1000L   // 1000 ms

    fun injectDependencies() {
        // The safe cast and safe calls mean that if the application is not a BaseApplication,
        // injection is skipped and the lateinit viewModel stays unset.
        val appComponent = (application as? BaseApplication)?.appComponent
        appComponent?.getSplashActivityComponent(SplashActivityModule())?.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the launcher re-sends ACTION_MAIN to a task that already has activities, this
        // instance is dropped, so the running task is resumed instead of restarted.
        if (!isTaskRoot && intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intent.action != null && intent.action.equals(Intent.ACTION_MAIN)) {
            finish()
            return
        }
        injectDependencies()
        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        initViews()
    }

    private fun initViews() {
        Handler(Looper.getMainLooper()).postDelayed({
            proceedWithAppLaunch()
        }, splashDuration)
    }

    override val activityRootView: View?
        get() = binding?.rootViewSplash

    private fun proceedWithAppLaunch() {
        val deepLink = checkDeepLink()
        when {
            deepLink != null -> {
                // Deeplink -> Forward to Login
                viewModel.handleDeepLink(deepLink)
                goToActivityWithFadeAnimation(LoginActivity::class)
            }
            else -> {
                val securePreferences = SecureSharedPreferences(this)
                val email = securePreferences.getEmail()

                // The V1 check comes before the stored email, so a user with both still sees the
                // welcome screen first.
                when {
                    // V1 Welcome Screen required: Show V1 Welcome Screen
                    viewModel.getShouldShowV1WelcomeScreen() -> {
                        goToActivityWithFadeAnimation(V1WelcomeActivity::class)
                    }
                    // Stored email: Show Login
                    email != null -> {
                        goToActivityWithFadeAnimation(LoginActivity::class)
                    }
                    // Otherwise: Show OnBoarding
                    else -> {
                        goToActivityWithFadeAnimation(OnBoardingActivity::class)
                    }
                }
            }
        }
    }

    private fun checkDeepLink(): DeepLink? {
        return intent?.data?.let { uri ->
            // Case insensitive check if uri contains steuerbescheid --> get taxnumber (first index after steuerbescheid)
            val generatePdfIndex = uri.pathSegments?.indexOfFirst { segment ->
                segment.equals("steuerbescheid", true)
            }
            // Example: path /app/steuerbescheid/12345 gives index 1 and tax number "12345".
            // Without the segment, indexOfFirst returns -1 and takeIf drops it. A path ending in
            // steuerbescheid gets null from getOrNull, so no deep link is made.
            val taxNumber = generatePdfIndex?.takeIf { it >= 0 }?.let { uri.pathSegments?.getOrNull(it + 1) }
            taxNumber?.let {
                DeepLink.OpenABA(taxNumber)
            }
        }
    }
}
