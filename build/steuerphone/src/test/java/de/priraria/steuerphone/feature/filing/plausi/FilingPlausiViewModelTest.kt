/*
 * Builds a FilingPlausiViewModel against the LoginBackend rule's loopback server. Every dependency
 * is wired by hand from the rule's Retrofit instance, dispatchers and session handler, then the
 * test polls until the view model publishes its plausibility list. Only the list's first group is
 * checked: its type, the sublines of its validations and the dialog path of the first validation.
 * Between polls the Robolectric main looper is run after a short suspending delay, so work the
 * view model hands to the main thread actually executes.
 */
package de.priraria.steuerphone.feature.filing.plausi

import android.os.Looper
import de.priraria.api.ServerSettings as ClientServerSettings
import de.priraria.api.session.SessionHandler as ClientSessionHandler
import de.priraria.steuerphone.feature.filing.di.FilingModule
import de.priraria.steuerphone.feature.filing.plausi.model.FilingPlausiType
import filing.FilingServiceModule
import identification.IdentificationRepository
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import loading.LoadingDialogService
import loginrepository.LoginBackend
import on4u.On4uService
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import preferences.CommonSharedPreferences
import proficheck.ProfiCheckServiceModule
import purchase.PurchaseManager
import qh.TaxYearProvider
import server.ServerSettings
import serversettings.ServerSettingsRepository
import sessiondata.SessionDataService
import settings.CommonSettingsRepository
import taxdeclaration.TaxDeclarationStateRepository

/** Before filing: the answers a return needs and lacks are listed as errors, each leading to its dialog. */
@RunWith(RobolectricTestRunner::class)
class FilingPlausiViewModelTest {

    /**
     * As a JUnit rule it wraps each test method; it supplies the backend and its port, the
     * Retrofit instance, the dispatchers, the session handler and the join step used below.
     */
    @get:Rule
    val login = LoginBackend()

    @Test
    fun missingAnswersAreListedAsErrorsWithTheirDialog() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        // The client session must point at the same port as the rule's backend, so ServerSettings
        // and the Retrofit services reach one server.
        val url = "http://127.0.0.1:${login.backend.port()}/"
        val state = TaxDeclarationStateRepository()
        val years = TaxYearProvider(state)
        val preferences = CommonSharedPreferences(app)
        val clientSession = ClientSessionHandler(ClientServerSettings(url))
        val filing = FilingModule()
        val viewModel = login.join(
            FilingPlausiViewModel(
                filing.getFilingPlausiRepository(
                    FilingServiceModule.filingService(login.retrofit), SessionDataService(login.retrofit, years),
                    ProfiCheckServiceModule.profiCheckService(login.retrofit),
                ),
                filing.getStateRepository(app), PurchaseManager(On4uService(login.retrofit), years),
                IdentificationRepository(login.retrofit, years, preferences), FilingPlausiFragmentComingFrom.NONE,
                CommonSettingsRepository(preferences), ServerSettings(ServerSettingsRepository(app) { clientSession }, clientSession),
                login.dispatchers, login.sessionHandler, state, LoadingDialogService(),
            ),
        )

        // idle suspends in delay, which lets withTimeout cancel the loop after 5000 ms; a loop
        // that never suspended could not be interrupted by the timeout.
        withTimeout(5000) { while (viewModel.plausiListLiveData.value == null) idle() }
        // Only the first group is read, so the errors are expected to come first; if the view
        // model reordered its groups this test would fail.
        val errors = viewModel.plausiListLiveData.value!!.first()
        assertEquals(FilingPlausiType.ERROR, errors.type)
        assertEquals(listOf("Bruttoarbeitslohn fehlt", "Einbehaltene Lohnsteuer fehlt"), errors.validations.map { it.subline })
        assertEquals("AA[M]\\NSA0000\\NSA0001", errors.validations.first().dialogPath)
    }

    /**
     * Each round waits 20 ms for background coroutines, then runs every task queued on the main
     * looper, where values posted to LiveData from other threads are delivered.
     */
    private suspend fun idle() {
        delay(20)
        shadowOf(Looper.getMainLooper()).idle()
    }
}
