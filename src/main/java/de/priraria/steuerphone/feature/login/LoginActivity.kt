/*
 * Hosts the login screens in a navigation host and picks the first screen from the stored token
 * and from the launching intent's extras and deep link. onCreate inflates the layout, starts the
 * compliance launcher, queues local notifications, builds the navigation graph and shows the
 * tax-year popup. It then collects navigator destinations while the activity is started. Login
 * fragments report back through the QuickLoginListener methods: a login response goes to the view
 * model and starts a push-token fetch whose result the view model may sync. Back presses and exit
 * requests are routed by the visible fragment and by the anonymous token.
 */
package de.priraria.steuerphone.feature.login

import analytics.AnalyticsTracker
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import anonymous.AnonymousService
import appresources.ArrayResources
import resources.NavGraphIds
import resources.ResourceIds
import im.StringRes
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import compliance.ComplianceLauncher
import dagger.hilt.android.AndroidEntryPoint
import databinding.LoginActivityBinding
import de.priraria.core.network.api.modules.membership.entities.LoginResponse
import de.priraria.feature.base.BaseResourceIds
import de.priraria.feature.base.BaseStringRes
import de.priraria.steuerphone.R
import de.priraria.feature.login.credentials.LoginCredentialsFragment
import de.priraria.feature.login.registration.RegistrationFragment
import de.priraria.feature.login.twofactorauthentification.TwoFAFragment
import de.priraria.feature.settings.debug.DebugSettingsFragment
import de.priraria.steuerphone.feature.login.welcome.LoginWelcomeFragment
import de.priraria.steuerphone.feature.onboarding.view.OnBoardingActivity
import de.priraria.steuerphone.ui.PopupDialogFragment
import dialogs.showDialog
import dialogs.showPopupDialog
import javax.inject.Inject
import kotlinx.coroutines.launch
import loginnavigation.LoginNavigator
import navigation.NavigationRequest
import navigation.NavigationTarget
import logging.AppLogger
import loginbase.BaseLoginFragment
import navigation.NavigationEvent
import popup.PopupDataBuilder
import ks.StringResourceIds
import quicklogin.DeepLinkStrings
import quicklogin.DestinationIds
import loginlistener.QuickLoginListener
import startup.AppStartUpUseCase
import startupresult.PopupDataCallbackType
import preferences.CommonSharedPreferences as PreferenceStore
import taxyear.TaxYearFormatter
import tracking.AnalyticsEvent

@AndroidEntryPoint(LoginBaseActivity::class)
class LoginActivity : Hilt_LoginActivity(), QuickLoginListener {

    @Inject
    lateinit var appStartUpUseCase: AppStartUpUseCase

    @Inject
    lateinit var anonymousService: AnonymousService

    @Inject
    lateinit var complianceLauncher: ComplianceLauncher

    @Inject
    lateinit var loginNavigator: LoginNavigator

    /**
     * The view model is created lazily on first access and is scoped to this activity, so it
     * survives configuration changes.
     */
    private val viewModel: LoginViewModel by viewModels()

    /**
     * Set only in onCreate, so getLoginContainer returns null if it is called before then.
     */
    private var binding: LoginActivityBinding? = null

    override val screenId: Int
        get() = 34

    /**
     * Only a visible BaseLoginFragment supplies an anchor; any other fragment, or none, yields
     * null.
     */
    override fun getKeyboardAnchorView(): View? {
        return (currentFragment as? BaseLoginFragment)?.viewToShowWhenKeyboardVisible
    }

    // region Lifecycle
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        binding = LoginActivityBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        complianceLauncher.launch(this)

        viewModel.trackFirstOpen()

        // The count passed on is the number of entries in the step-title array; a five-entry array
        // queues with 5.
        val syncNotificationsCount =
            resources.getStringArray(ArrayResources.stepTitles).count()

        viewModel.queueLocalNotifications(syncNotificationsCount)

        setupNavigation()
        showPopupDialog()
        lifecycleScope.launch {
            // repeatOnLifecycle stops collection on stop and restarts it on start, so navigate
            // only runs while the activity is at least started.
            repeatOnLifecycle(Lifecycle.State.STARTED) { loginNavigator.destinations.collect(::navigate) }
        }
    }

    /** Carries out where the login's screens go next. */
    private fun navigate(destination: LoginNavigator.Destination) {
        val navController = (supportFragmentManager.findFragmentById(BaseResourceIds.navHost) as NavHostFragment).navController
        when (destination) {
            is LoginNavigator.Destination.AfterLogin ->
                openScreen(NavigationRequest(NavigationTarget.MAIN, nextDialogPath = destination.dialog, finishCurrentScreen = true))
            is LoginNavigator.Destination.Registration ->
                navController.navigate(R.id.actionToRegistration, bundleOf("prefilledEmail" to destination.email))
            is LoginNavigator.Destination.TwoFA -> navController.navigate(R.id.actionToTwoFA, bundleOf("buhlTicket" to destination.buhlTicket))
            // Pops one destination off the login graph's back stack.
            LoginNavigator.Destination.Back -> navController.navigateUp()
        }
    }

    private fun checkAppCrashed() {
        val preferences = PreferenceStore(this)

        // Read with a default of false, so a missing key shows nothing; the flag is written back
        // before the popup appears, and the check repeats on every resume.
        if (preferences.getBoolean("HAS_APP_CRASHED", false)) {
            preferences.setBoolean("HAS_APP_CRASHED")
            showPopupDialog(
                PopupDataBuilder()
                    .title(StringRes.loginPopupTitle)
                    .message(StringRes.loginPopupMessage)
                    .positiveButton(StringResourceIds.okButton),
            )
        }
    }

    private fun showPopupDialog() {
        // The view model decides whether the warning is due; markA7WarningShown at the end records
        // that it was shown.
        if (!viewModel.shouldShowA7Warning()) return

        val message = getString(
            BaseStringRes.taxYearMessageFormat,
            TaxYearFormatter.format(taxYearSettings.year),
        )

        val popupData = PopupDataBuilder()
            .title(BaseStringRes.taxYearTitle)
            .message(message)
            .positiveButton(StringResourceIds.okButton)
            .build()

        PopupDialogFragment
            .newInstance(popupData)
            .apply {
                // The popup's only handler dismisses the dialog.
                setViewBinder { dialog, _, _ -> dialog?.dismiss() }
            }
            .also { it.show(supportFragmentManager, it.tag) }

        viewModel.markA7WarningShown()
    }

    private fun setupNavigation() {
        // If any of these three extras is true, no graph is built and the current navigation state
        // stays as it is, including after onNewIntent.
        if (intent.getBooleanExtra("content_key_is_from_two_FA", false)) return
        if (intent.getBooleanExtra("content_key_is_from_code_verification", false)) return
        if (intent.getBooleanExtra("content_key_is_from_registration", false)) return
        val navHostFragment = supportFragmentManager.findFragmentById(BaseResourceIds.navHost) as NavHostFragment
        val navController = navHostFragment.navController
        val graph = navController.navInflater.inflate(NavGraphIds.loginGraph)

        // A registration deep link only counts as a flow when no token is stored.
        val isRegistrationFromIntent = this.isRegistrationDeepLink() && !viewModel.hasStoredToken()
        val isFlowFromIntent = isLoginFlow() || isVerificationFlow() || isRegistrationFromIntent

        // No token and no flow gives the default start destination; a stored token or any flow
        // gives the login destination. For example, a stored token with an intent that has no
        // extras starts at login and tracks LOGIN_ANGEZEIGT.
        val startDestination = if (!viewModel.hasStoredToken() &&
            !isFlowFromIntent
        ) {
            ResourceIds.DEFAULT_START_DESTINATION
        } else {
            if (intent.extras == null) {
                viewModel.track(AnalyticsEvent.LOGIN_ANGEZEIGT)
            }
            DestinationIds.LOGIN_DESTINATION
        }

        graph.setStartDestination(startDestination)

        // Assigning the graph replaces the back stack and shows the chosen start destination.
        navController.graph = graph

        // If navigating to login with a login flow, navigate to marketing registration
        if (isFlowFromIntent && startDestination == DestinationIds.LOGIN_DESTINATION) {
            // Use a Handler to post the navigation after the graph is set
            Handler(Looper.getMainLooper()).postDelayed({
                // Because a flow always makes login the start destination, this delayed jump
                // happens exactly when isFlowFromIntent is true.
                navigateToMarketingRegistration(navController)
            }, 100L)
        }
    }

    private fun navigateToMarketingRegistration(navController: NavController) {
        // Both exceptions are logged and swallowed, so the user simply stays on the login screen.
        try {
            navController.navigate(DestinationIds.MARKETING_REGISTRATION_DESTINATION)
        } catch (ex: IllegalStateException) {
            AppLogger.error(ex, "Could not launch marketing registration screen")
        } catch (ex: IllegalArgumentException) {
            AppLogger.error(ex, "Could not launch marketing registration screen")
        }
    }

    private fun isRegistrationDeepLink(): Boolean {
        // A null intent, data or path gives false; any path that contains the registration segment
        // matches.
        return intent?.data?.path?.contains(getString(DeepLinkStrings.registrationPath)) == true
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes setupNavigation and the flow checks read the new intent's extras and
        // data instead of the original ones.
        setIntent(intent)
        setupNavigation()
    }

    override fun onResume() {
        super.onResume()
        checkAppCrashed()
    }

    override fun onStop() {
        super.onStop()
        // A screen exit is tracked on every stop, not only when the activity finishes.
        AnalyticsTracker.trackScreenExit(this)
    }
    // endregion

    // region Callbacks
    override fun onLoginResponse(loginResponse: LoginResponse) {
        // The login ends the anonymous use; its temporary declaration is now the account's.
        anonymousService.setState(null)
        viewModel.handleLoginResponse(loginResponse)
        // The token arrives asynchronously, so syncing happens in onTokenReceived after the login
        // response has already been handed on.
        FirebaseMessaging.getInstance()
            .token
            .addOnCompleteListener { task ->
                onTokenReceived(task)
            }
    }

    override fun onBackPressed() {
        // Capturing the fragment in a val lets the when branches smart-cast it.
        val fragment = currentFragment
        when (fragment) {
            is RegistrationFragment -> {
                // finish() does not return, so the branch returns right after it.
                if (isLoginFlow() || isVerificationFlow()) {
                    finish()
                    return
                }
                if (isRegistrationDeepLink()) {
                    // Clearing the data makes later isRegistrationDeepLink checks false, so a
                    // second back press goes through navigateBack.
                    this.intent.data = null
                    fragment.submitRegistration()
                } else {
                    fragment.navigateBack()
                }
            }

            is DebugSettingsFragment -> {
                fragment.navigateBack()
            }

            is TwoFAFragment -> {
                fragment.navigateBack()
            }

            is LoginCredentialsFragment -> {
                // On the credentials screen, back reports an aborted login to the fragment instead
                // of popping the stack.
                fragment.onLoginAborted()
            }

            is LoginWelcomeFragment -> {
                // Back on the welcome screen closes every activity in the task, not just this one.
                finishAffinity()
            }

            else -> {
                // Any other fragment, or none, falls back to the default back handling.
                super.onBackPressed()
            }
        }
    }

    override fun onNavigationRequested(navigationType: NavigationEvent) {
        if (navigationType == NavigationEvent.Exit) {
            // Without an anonymous token the whole task is closed and the onboarding starts anew.
            // With one, the token is cleared and only this activity finishes.
            if (anonymousService.token == null) {
                finishAffinity()
                startActivity(Intent(this, OnBoardingActivity::class.java))
                return
            }
            anonymousService.token = null
            finish()
        } else {
            // Every event other than Exit is left to the base class.
            super.onNavigationRequested(navigationType)
        }
    }

    private fun onTokenReceived(task: Task<String>) {
        // A failed task or a null result is ignored without retry, so no token is synced for that
        // login.
        if (!task.isSuccessful) return
        val token = task.result ?: return
        viewModel.syncTokenIfNecessary(token)
    }

    override fun getLoginContainer(): View? {
        return binding?.loginContainer
    }

    fun showConfirmationDialog() {
        // The view model decides whether the rooted-device popup is due; its single cancel button
        // only dismisses it.
        if (!viewModel.shouldShowRootedPopup()) return
        val fragmentManager = supportFragmentManager
        val popupData = PopupDataBuilder()
            .title(StringRes.confirmationTitle)
            .message(StringRes.confirmationMessage)
            .positiveButton(StringResourceIds.cancelButton)
            .build()
        val dialog = PopupDialogFragment.newInstance(popupData)
        dialog.setViewBinder { dialogFragment, _, _ -> dialogFragment?.dismiss() }
        dialog.showDialog(fragmentManager)
    }

    override fun requestStartUp(callback: (PopupDataCallbackType) -> Unit) {
        // Passes null as the first argument and hands the caller's callback on unchanged, so
        // results reach the caller directly.
        appStartUpUseCase.execute(null, callback)
    }
    // endregion
}
