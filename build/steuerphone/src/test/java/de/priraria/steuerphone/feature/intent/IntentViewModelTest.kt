/*
 * Builds an IntentViewModel by hand from real repositories and services, all pointed at the
 * LoginBackend rule's retrofit, and checks its login with a temporary ticket. The ticket comes
 * from a session the backend opens for a registered account. The app's own session is then
 * cleared, so only the ticket can log it in again. A made-up ticket is tried first and must reach
 * the failure callback. The real ticket must then reach the resultHandler with a successful
 * membership result, store the user's e-mail and leave the session handler logged in.
 */
package de.priraria.steuerphone.feature.intent

import avv.AvvContractService
import banking.SteuerBoxBankingRepository
import cache.CacheRepository
import de.priraria.api.ServerSettings
import de.priraria.api.session.SessionHandler as ClientSessionHandler
import de.priraria.core.network.api.modules.config.AppFeatureConfigServicePhone
import de.priraria.core.network.api.modules.membership.entities.LoginResponse
import de.priraria.steuerphone.feature.filing.di.FilingModule
import filing.FilingServiceModule
import de.priraria.steuerphone.filing.disposition.di.DispositionModule
import declaration.TaxDeclarationService
import dialogdata.DialogRepository
import domain.DeclarationRepository
import feedback.FeedbackRepository
import kotlinx.coroutines.CompletableDeferred
import mainpage.MainPageInfoService
import kotlinx.coroutines.runBlocking
import testing.await
import kotlinx.coroutines.withTimeout
import loginlistener.QuickLoginListener
import loginrepository.LoginBackend
import on4u.On4uService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import preferences.CommonSharedPreferences
import purchase.PurchaseManager
import qh.TaxYearProvider
import refund.RefundService
import remoteconfig.AppConfigService
import remoteconfig.RemoteConfigRepository
import repository.BookmarkRepository
import resources.StringResource
import serversettings.ServerSettingsRepository
import startup.AppStartUpUseCase
import taxdeclaration.TaxDeclarationRepository
import taxdeclaration.TaxDeclarationStateRepository
import vast.VastService

/** A link's temporary ticket (of the user's web session) logs the app in as that user; a ticket nobody holds does not. */
@RunWith(RobolectricTestRunner::class)
class IntentViewModelTest {

    /**
     * The rule supplies the backend, its retrofit, the login repository, preferences, dispatchers
     * and session handler shared by everything below, and as a JUnit rule it wraps each test.
     */
    @get:Rule
    val login = LoginBackend()

    @Test
    fun theLinksTicketLogsInItsUserAnUnknownTicketFails() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        val state = TaxDeclarationStateRepository()
        val years = TaxYearProvider(state)
        val retrofit = login.retrofit
        val refund = RefundService(retrofit, years)
        // join hands the view model to the rule; its result is the view model the test drives.
        val viewModel = login.join(
            IntentViewModel(
                AppStartUpUseCase(
                    RemoteConfigRepository(
                        retrofit.create(AppFeatureConfigServicePhone::class.java), retrofit.create(AppConfigService::class.java),
                    ),
                    years, login.dispatchers,
                ),
                years, login.repository,
                ServerSettingsRepository(context) { ClientSessionHandler(ServerSettings("http://127.0.0.1/")) },
                login.preferences, CommonSharedPreferences(context), SteuerBoxBankingRepository(), FeedbackRepository(CommonSharedPreferences(context)),
                refund, On4uService(retrofit), state, AvvContractService(), CacheRepository(),
                FilingModule().getFilingInfoService(
                    FilingServiceModule.filingService(retrofit), state, refund,
                    DispositionModule.getDispositionService(DispositionModule.getDispositionEndpoint(retrofit)),
                ),
                PurchaseManager(On4uService(retrofit), years),
                DeclarationRepository(TaxDeclarationRepository(retrofit, retrofit.create(TaxDeclarationService::class.java),
                    RemoteConfigRepository(retrofit.create(AppFeatureConfigServicePhone::class.java), retrofit.create(AppConfigService::class.java)))),
                DialogRepository(retrofit, StringResource(context)), BookmarkRepository(retrofit), VastService(retrofit), MainPageInfoService(retrofit),
                login.dispatchers, login.sessionHandler,
            ),
        )
        // the user's web session, whose ticket the link carries
        login.backend.addAccount("emil@mail.example", "Geheim-123", false)
        // The repository login makes the backend open the session whose ticket a link would carry.
        login.repository.login("emil@mail.example", "Geheim-123", null, null)
        // single expects exactly one backend session at this point.
        val ticket = login.backend.sessions.values.single().ticket
        // With the app's session cleared, a success below can only come from the ticket.
        login.sessionHandler.clearSession() // the app holds no session of its own

        // Only the failure callback completes this deferred.
        val failed = CompletableDeferred<Unit>()
        viewModel.loginWithTmpTicket("not-a-ticket", "Manuelle Eingabe") { failed.complete(Unit) }
        // takeIf yields null until the deferred is completed, so await's block has a value only
        // after the failure callback has run.
        await { failed.takeIf { it.isCompleted } }

        val response = CompletableDeferred<LoginResponse>()
        // Set before the second call so that the success response arrives here.
        viewModel.resultHandler = object : QuickLoginListener {
            override fun onLoginResponse(loginResponse: LoginResponse) {
                response.complete(loginResponse)
            }
        }
        // This time the failure callback fails the deferred, so a refused ticket makes the await
        // below throw the AssertionError instead of hanging.
        viewModel.loginWithTmpTicket(ticket, "Manuelle Eingabe") { response.completeExceptionally(AssertionError("refused")) }
        // membershipResult is nullable; a missing one compares as null and fails just as false
        // would.
        assertEquals(true, await { response.takeIf { it.isCompleted } }.await().membershipResult?.result)
        assertEquals("emil@mail.example", login.preferences.getUserEmail())
        // Together with the stored e-mail, this shows that the ticket login replaced the cleared
        // session.
        assertTrue(login.sessionHandler.isLoggedIn())
    }
}
