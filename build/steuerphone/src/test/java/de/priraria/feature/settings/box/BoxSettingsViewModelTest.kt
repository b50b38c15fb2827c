/*
 * Starts the box against the OnBackend server and builds the box settings view model from it, then
 * adds senders and reads them back. The view model's sync service is taken from the Koin context
 * that startBox leaves running, and stopKoin clears that context after the test. The state is
 * combined on the main thread, so the test polls boxSettingStateFlow and idles the main looper
 * until a Loaded state with the expected number of senders appears. Exceptions reported to the
 * exception service are collected on an IO coroutine so that a timeout can list them.
 */
package de.priraria.feature.settings.box

import android.os.Looper
import testing.OnBackend
import testing.startBox
import boxstate.BoxSettingState
import de.priraria.api.ServerSettings
import de.priraria.box.data.services.BoxStorageSyncService
import errors.InMemoryErrorRepository
import exceptions.IntermediateExceptionService
import fl.SettingsRepository
import java.net.CookieManager
import java.time.Duration
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import loading.LoadingDialogService
import membership.MembershipService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import preferences.SecureSharedPreferences
import qh.CoroutineDispatchers
import qh.TaxYearProvider
import serversettings.ServerSettingsRepository
import session.SessionHandler
import start.AndroidKeyStore
import taxdeclaration.TaxDeclarationStateRepository
import de.priraria.api.session.SessionHandler as ClientSession
import server.ServerSettings as AppServerSettings

/** The box settings show the box's mail address and the senders it takes, the own address first; a sender is added when it is an address. */
@RunWith(RobolectricTestRunner::class)
class BoxSettingsViewModelTest : OnBackend() {

    @After
    fun stop() = stopKoin()

    @Test
    fun theMailBoxAndItsSendersAreShownAndASenderIsAdded() {
        // Destructures what startBox returns: the application, the server URL, the box, its client
        // session, the box data and a retrofit client.
        val (app, url, box, session, boxData, retrofit) = backend.startBox()
        val taxYears = TaxYearProvider(TaxDeclarationStateRepository())
        // The keystore is installed before SecureSharedPreferences is created.
        AndroidKeyStore.install()
        val settings = SettingsRepository(retrofit, taxYears)
        // The user's own e-mail, which the sender list must place first once it has been added.
        settings.securePreferences = SecureSharedPreferences(app).apply { setUserEmail("me@example.org") }
        // A separate client session on the same URL, used only for the server settings.
        val other = ClientSession(ServerSettings(url))
        // The handler starts a session with a ticket before the view model uses it.
        val handler = SessionHandler(session).apply { startSession("ticket-of-the-login") }
        val viewModel = BoxSettingsViewModel(
            boxData, box, AppServerSettings(ServerSettingsRepository(app, Provider { other }), other), CookieManager(),
            handler, settings,
            GlobalContext.get().get<BoxStorageSyncService> { parametersOf(MembershipService(retrofit, taxYears), box.api) },
            CoroutineDispatchers(), InMemoryErrorRepository(),
        )
        viewModel.loadingDialogService = LoadingDialogService()
        viewModel.exceptionService = IntermediateExceptionService()
        val errors = mutableListOf<Throwable>()
        // Collects on IO, outside the looper the test drives, and unwraps the cause where there is
        // one.
        val watch = CoroutineScope(Dispatchers.IO).launch { viewModel.exceptionService.exceptions.collect { errors += it.cause ?: it } }
        // the state is combined on the main thread
        fun loaded(senders: Int): BoxSettingState.Loaded {
            // Runs up to 200 rounds of 50 ms on the looper plus 50 ms of real sleep, at least 10 s
            // of wall time. It then fails with the last state and the first 1500 characters of
            // each error's stack trace.
            repeat(200) {
                (viewModel.boxSettingStateFlow.value as? BoxSettingState.Loaded)?.takeIf { it.allowedAddresses.size == senders }?.let { return it }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                Thread.sleep(50)
            }
            error("state ${viewModel.boxSettingStateFlow.value}, errors ${errors.map { it.stackTraceToString().take(1500) }}")
        }

        viewModel.loadDataWithLoading()
        val empty = loaded(0)
        assertTrue(empty.boxAddress.endsWith("@mail.stand-in.example"))
        // A string that is not an address is refused at once, and the call returns false.
        assertFalse(empty.onAllowedAddressAdded("no address"))
        empty.onAllowedAddressAdded("friend@example.org")
        // The own address is added after the other sender but must be listed first.
        loaded(1).onAllowedAddressAdded("me@example.org")

        assertEquals(listOf("me@example.org", "friend@example.org"), loaded(2).allowedAddresses)
        // Stops the collector so that it does not outlive the test.
        watch.cancel()
    }
}
