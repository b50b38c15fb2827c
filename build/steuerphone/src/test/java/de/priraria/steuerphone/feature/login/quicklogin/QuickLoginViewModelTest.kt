/*
 * Builds QuickLoginViewModel from the LoginBackend rule's repository, preferences, navigator and
 * session handler, plus a client session fixed to a local address, and drives its account login in
 * two cases. With credentials saved for an account whose privacy agreement is set, the view
 * model's state lists that account, and clicking it gives the listener a successful login response
 * and logs the session in. For an account with a second factor, the click instead sets a
 * two-factor ticket event and the session stays logged out. Each test builds its own view model
 * through the rule's join.
 */
package de.priraria.steuerphone.feature.login.quicklogin

import de.priraria.api.ServerSettings as ClientServerSettings
import de.priraria.api.session.SessionHandler as ClientSessionHandler
import de.priraria.core.network.api.modules.config.AppFeatureConfigServicePhone
import de.priraria.core.network.api.modules.membership.entities.LoginResponse
import exceptions.IntermediateExceptionService
import loginlistener.QuickLoginListener
import loginrepository.LoginBackend
import loginstate.QuickLoginAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import quicklogin.QuickLoginRepository
import quickloginmodel.Account
import remoteconfig.AppConfigService
import remoteconfig.RemoteConfigRepository
import server.ServerSettings
import serversettings.ServerSettingsRepository
import testing.await

/** The quick login offers the accounts stored by earlier logins; choosing one logs it in. */
@RunWith(RobolectricTestRunner::class)
class QuickLoginViewModelTest {

    @get:Rule
    val login = LoginBackend()

    @Test
    fun aStoredAccountLogsInWithOneTap() {
        val context = RuntimeEnvironment.getApplication()
        // an account an earlier login stored (its privacy agreement given then)
        login.backend.addAccount("emil@mail.example", "Geheim-123", false).privacyAgreed = true
        // Credentials saved per account are what quickLoginState lists below.
        login.preferences.forAccount("emil@mail.example").saveCredentials("emil@mail.example", "Geheim-123")
        // The factory lambda returns this same handler, so the server settings repository and
        // ServerSettings share one client session.
        val clientSession = ClientSessionHandler(ClientServerSettings("http://127.0.0.1/"))
        val serverSettingsRepository = ServerSettingsRepository(context) { clientSession }
        val viewModel = login.join(
            QuickLoginViewModel(
                login.repository, login.preferences, QuickLoginRepository(context), serverSettingsRepository,
                ServerSettings(serverSettingsRepository, clientSession), login.navigator,
                RemoteConfigRepository(
                    login.retrofit.create(AppFeatureConfigServicePhone::class.java), login.retrofit.create(AppConfigService::class.java),
                ),
                login.sessionHandler, login.dispatchers, IntermediateExceptionService(),
            ),
        )
        var response: LoginResponse? = null
        // Set before the click, so the response cannot be missed.
        viewModel.setListener(object : QuickLoginListener {
            override fun onLoginResponse(loginResponse: LoginResponse) {
                response = loginResponse
            }
        })

        // Waits until the state holds an account list.
        val accounts = await { viewModel.quickLoginState.value?.accounts }
        // The list must hold exactly the one saved account with its password.
        assertEquals(listOf(Account("emil@mail.example", "Geheim-123")), accounts)
        // single() fails if more than one account was listed.
        viewModel.onQuickLoginClicked(QuickLoginAction.ACCOUNTS, account = accounts.single())
        // A null membershipResult compares unequal to true and fails the test.
        assertEquals(true, await { response }.membershipResult?.result)
        assertTrue(login.sessionHandler.isLoggedIn())
    }

    @Test
    fun anAccountWithASecondFactorHandsOnItsTicket() {
        val context = RuntimeEnvironment.getApplication()
        // The last argument is true here, unlike the saved account above; no credentials or
        // privacy agreement are stored for this account.
        login.backend.addAccount("dora@mail.example", "Geheim-123", true)
        val clientSession = ClientSessionHandler(ClientServerSettings("http://127.0.0.1/"))
        val serverSettingsRepository = ServerSettingsRepository(context) { clientSession }
        val viewModel = login.join(
            QuickLoginViewModel(
                login.repository, login.preferences, QuickLoginRepository(context), serverSettingsRepository,
                ServerSettings(serverSettingsRepository, clientSession), login.navigator,
                RemoteConfigRepository(
                    login.retrofit.create(AppFeatureConfigServicePhone::class.java), login.retrofit.create(AppConfigService::class.java),
                ),
                login.sessionHandler, login.dispatchers, IntermediateExceptionService(),
            ),
        )

        // The Account is passed directly, since nothing was saved for it.
        viewModel.onQuickLoginClicked(QuickLoginAction.ACCOUNTS, account = Account("dora@mail.example", "Geheim-123"))
        // Waits until the event holds a value.
        await { viewModel.twoFaTicketEvent.value }
        // The ticket event alone does not log the session in.
        assertFalse(login.sessionHandler.isLoggedIn())
    }
}
