/*
 * Entry activity for incoming intents, which always finishes itself. It logs in with a temporary
 * ticket when the intent carries one. Otherwise it starts login and then handles the intent when
 * it is the task root, or only handles the intent when the app is already running. Intents with a
 * push action go to a browser tab or web view. Other intents are resolved into deep links by the
 * deep link view model. Coroutines run in a main scope that is cancelled in onDestroy.
 */
package de.priraria.steuerphone.feature.intent

import tracking.AnalyticsEvent
import dispatchers.AppDispatchers
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.activity.viewModels
import callback.CallbackResult
import de.priraria.core.network.api.modules.membership.entities.LoginResponse
import de.priraria.core.network.api.modules.sessionData.entities.PushAction
import de.priraria.feature.purchase.buhl.WebViewActivity
import de.priraria.steuerphone.feature.login.LoginActivity
import de.priraria.steuerphone.global.model.DeepLink
import de.priraria.steuerphone.global.view.MainActivity
import de.priraria.steuerphone.global.viewmodel.DeepLinkViewModel
import deeplink.R
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import logging.AppLogger
import loginlistener.QuickLoginListener
import session.SessionHandler
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import startup.Initializer
import util.CustomTabs
import util.TmpTicketParser

@AndroidEntryPoint(IntentBaseActivity::class)
class IntentActivity : Hilt_IntentActivity(), QuickLoginListener, CoroutineScope {

    @Inject
    lateinit var sessionHandler: SessionHandler
    /**
     * Assigned in onCreate before handleIntent runs, so saveDeepLink can rely on it being set.
     */
    private lateinit var deeplinkStore: DeepLinkStore
    /**
     * The body is empty, so any callback passed in is dropped.
     */
    override fun setResultCallback(callback: (CallbackResult) -> Unit) {
    }

    /**
     * MainScope runs on the main dispatcher. The coroutineContext below delegates to it, so every
     * launch in this class uses this scope until cancel() runs.
     */
    private val coroutineScope = MainScope()
    override val coroutineContext: CoroutineContext
        get() = coroutineScope.coroutineContext

    private val deepLinkViewModel: DeepLinkViewModel by viewModels()
    private val intentViewModel: IntentViewModel by viewModels()

    private fun handleDeepLink(uri: Uri) {
        // Null when resources are unavailable; the list is still passed on to the extraction.
        val campaigns = resources?.getStringArray(R.array.deeplink_campaign_keys)?.toList()

        launch(AppDispatchers.main()) {
            val deepLink = deepLinkViewModel.extractDeepLink(uri, campaigns)
            AppLogger.logger("IntentActivity").info("Extracted deeplink $deepLink from $uri")

            // Any other extraction result falls through to the empty else branch and is ignored.
            when (deepLink) {
                is DeepLink.BrowserUrl -> {
                    CustomTabs.open(activity = this@IntentActivity, url = deepLink.url)
                }
                is DeepLink.WebViewUrl -> {
                    openWebView(deepLink.url)
                }
                is DeepLink.Campaign -> {
                    openWebView(deepLink.url)
                }
                is DeepLink.Purchase -> {
                    AppLogger.logger("IntentActivity").debug("Start purchase for year ${deepLink.taxYear}")
                    // The original uri is stored, not the extracted link, before the next activity
                    // is started.
                    saveDeepLink(uri)
                    if (sessionHandler.isLoggedIn) {
                        startMainActivity()
                    } else {
                        startLoginActivity()
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Handle deep link and push actions
     */
    private fun handleIntent(intent: Intent?) {
        val pushAction = intent?.let {
            // From API 33 the typed overload is used. Older versions use the deprecated call with
            // a safe cast, which yields null for a missing or mismatched extra.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getSerializableExtra("PUSH_ACTION", PushAction::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getSerializableExtra("PUSH_ACTION") as? PushAction
            }
        }
        // A push action takes precedence over deep link handling. A push action without intent
        // data does nothing.
        if (pushAction != null) {
            val uri = intent?.data?.toString()
            if (uri != null) {
                handlePushAction(pushAction, uri)
            }
        } else {
            val uri = intent?.data
            if (uri != null) {
                handleDeepLink(uri)
            }
        }
    }

    private fun handlePushAction(pushAction: PushAction, url: String) {
        launch(AppDispatchers.main()) {
            when (pushAction) {
                PushAction.OPEN_BROWSER -> {
                    CustomTabs.open(activity = this@IntentActivity, url = url)
                }
                PushAction.OPEN_WEBVIEW -> {
                    // A web view is used only for hosts on the resource list; other urls open in a
                    // browser tab.
                    if (isValidHost(url)) {
                        WebViewActivity.start(this@IntentActivity, url)
                    } else {
                        CustomTabs.open(activity = this@IntentActivity, url = url)
                    }
                }
                else -> {}
            }
        }
    }

    private fun isValidHost(url: String): Boolean {
        // Returns false when the url has no host or the host list cannot be read.
        val host = Uri.parse(url).host ?: return false
        val validHosts = resources?.getStringArray(R.array.deeplink_hosts)?.toList() ?: return false
        return validHosts.any { validHost ->
            host.equals(validHost, ignoreCase = true) || host.endsWith(".$validHost", ignoreCase = true)
        }
    }

    private fun startLoginActivity() {
        // The copy keeps the incoming data and extras. Assigning flags replaces all incoming flags
        // with only this one.
        val intent = Intent(intent)
        intent.setClass(this, LoginActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
        startActivity(intent)
    }

    private fun startMainActivity() {
        val intent = Intent(intent)
        intent.setClass(this, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
        startActivity(intent)
    }

    private fun openWebView(url: String) {
        val uriBuilder = Uri.parse(url).buildUpon()
        uriBuilder.appendQueryParameter("show-ia", "true")
        WebViewActivity.start(this, uriBuilder.build().toString())
    }

    private fun saveDeepLink(uri: Uri) {
        deeplinkStore.save(uri)
    }

    override fun onLoginResponse(loginResponse: LoginResponse) {
        // A null membership result or a false result both fall back to the login activity.
        if (loginResponse.membershipResult?.result == true) {
            startMainActivity()
        } else {
            // Fallback: Start LoginActivity
            startLoginActivity()
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Initialization runs before super.onCreate, so it happens before the Hilt injection
        // performed there.
        Initializer.init(this)
        super.onCreate(savedInstanceState)
        deeplinkStore = DeepLinkStoreImpl(applicationContext)

        // Returns the temporary ticket's token and secret; a ticket login is attempted only when
        // both are non-null.
        val (token, secret) = TmpTicketParser.parse(intent)
        // Registered before any login starts so responses reach onLoginResponse; cleared again in
        // onDestroy.
        intentViewModel.resultHandler = this

        when {
            // Log in with the temporary ticket
            token != null && secret != null -> {
                AppLogger.logger("Deeplink").info("Login with tmp ticket")
                deepLinkViewModel.track(AnalyticsEvent.APP_OPEN)
                // This branch does not finish immediately. It finishes either through
                // onLoginResponse or through this lambda, which starts login.
                intentViewModel.loginWithTmpTicket(token, secret) {
                    startLoginActivity()
                    finish()
                }
            }
            // This activity is the task root, so start the login first
            isTaskRoot -> {
                AppLogger.logger("Deeplink").info("Open app, start login")
                deepLinkViewModel.track(AnalyticsEvent.APP_OPEN)
                startLoginActivity()
                // Login is started first, so the handled intent's activity opens on top of it.
                handleIntent(intent)
                finish()
            }
            // The app is already running, so only handle the deep link
            else -> {
                AppLogger.logger("Deeplink").info("Handle deeplink")
                handleIntent(intent)
                finish()
            }
        }
    }

    override fun onDestroy() {
        // Clears the handler so the view model no longer references this activity after
        // destruction.
        intentViewModel.resultHandler = null
        super.onDestroy()
        // Cancels the scope, which also stops any deep link or push handling coroutine still
        // running at that point.
        cancel()
    }
}
