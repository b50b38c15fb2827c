/*
 * Runs TaxDeclarationDataTransferViewModel against the OnBackend backend, using a declaration of
 * the year before the current tax year that is marked visibleForMigration. After login, selecting
 * the current year and loading declarations must offer exactly that declaration. Choosing it must
 * create a backend declaration of the current year carrying the old answers, store its id in the
 * shared state repository and emit a NavigateDialog event. All repositories are built by hand on
 * the same retrofit client, and four services are set on the view model after construction.
 */
package de.priraria.steuerphone.feature.taxDeclaration.viewModel

import android.os.Looper
import boxfilterimpl.BoxFilterServiceImpl
import checkdialog.CheckDialogRepository
import de.priraria.steuerphone.feature.dialogOverview.model.LastDialogPreferences
import de.priraria.steuerphone.global.network.NetworkModule
import declaration.TaxDeclarationService
import domain.DeclarationRepository
import exceptions.IntermediateExceptionService
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import de.priraria.steuerphone.progressbar.model.LoadingType
import loading.LoadingDialogService
import logging.CrashlyticsLogger
import loginrepository.LoginRepository
import navigation.NavigationEvent
import navigation.NavigationService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import qh.CoroutineDispatchers
import qh.TaxYearProvider
import remoteconfig.RemoteConfigRepository
import server.ServerSettings
import serversettings.ServerSettingsRepository
import startup.AppStartUpUseCase
import taxdeclaration.SetTaxDeclarationFlagUseCase
import taxdeclaration.TaxDeclarationRepository
import taxdeclaration.TaxDeclarationStateRepository
import testing.OnBackend
import testing.awaitFirst

/** Last year's declaration is offered for this year; chosen, its answers are taken over into a new one of this year, which opens in the form. */
@RunWith(RobolectricTestRunner::class)
class TaxDeclarationDataTransferViewModelTest : OnBackend() {

    @Test
    fun lastYearsDeclarationIsCarriedIntoThisYearAndOpened() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        // The account is kept so the test can seed a declaration on it and read the declarations
        // back afterwards.
        val account = backend.addAccount("carl@mail.example", "Geheim-123", false)
        val states = TaxDeclarationStateRepository()
        val years = TaxYearProvider(states)
        val year = years.currentTaxYear()
        // The seeded declaration is a plain map; year - 1 puts it one year back, for example 2023
        // when the current tax year is 2024.
        account.declarations += mutableMapOf<String, Any>(
            "id" to "d0", "year" to year - 1, "title" to "Carl ${year - 1}", "visibleForMigration" to true,
            "answers" to mutableMapOf<String, Any>("kinder" to "1"),
        )
        LoginRepository(retrofit, years, sessionHandler).login("carl@mail.example", "Geheim-123", null, null)
        val remoteConfig = RemoteConfigRepository(NetworkModule.featureConfigService(retrofit), retrofit.create(remoteconfig.AppConfigService::class.java))
        val repository = TaxDeclarationRepository(retrofit, retrofit.create(TaxDeclarationService::class.java), remoteConfig)
        val dispatchers = CoroutineDispatchers()
        val viewModel = TaxDeclarationDataTransferViewModel(
            repository, CheckDialogRepository(), DeclarationRepository(repository), SetTaxDeclarationFlagUseCase(CrashlyticsLogger()),
            ServerSettings(ServerSettingsRepository(context) { client }, client), LastDialogPreferences(context),
            AppStartUpUseCase(remoteConfig, years, dispatchers), BoxFilterServiceImpl(), dispatchers, sessionHandler,
        ).apply {
            // This is the same states instance that years wraps and that the assertions read, so
            // the year and id written by the view model are visible below.
            injectedTaxDeclarationStateRepository = states
            loadingDialogService = LoadingDialogService()
            navigationService = NavigationService()
            exceptionService = IntermediateExceptionService()
        }

        viewModel.onTaxYearSelected(year)
        viewModel.loadTaxDeclarations()
        await { viewModel.stateFlow.value.transferableDeclarations.isNotEmpty() }
        val offered = viewModel.stateFlow.value.transferableDeclarations.single()
        assertEquals("d0", offered.id)

        viewModel.onTaxDeclarationSelected(offered)
        // The wait also requires the loading dialog to be hidden, not only the state year, before
        // the backend's declarations are inspected.
        await { states.taxDeclarationState?.year == year && viewModel.loadingDialogService.loadingType.value == LoadingType.DontShow }
        // single picks the one declaration of the current year and fails if the transfer created
        // none or more than one.
        val carried = account.declarations.single { it["year"] == year }
        assertEquals(mapOf("kinder" to "1"), carried["answers"])
        assertEquals(carried["id"], states.taxDeclarationState?.taxDeclarationId)
        // awaitFirst takes the next navigation event, which must be NavigateDialog.
        assertTrue(awaitFirst(viewModel.navigationService.events) is NavigationEvent.NavigateDialog)
    }

    /**
     * Alternates idling the main looper with 10 ms sleeps, which gives other threads time to post
     * results, until done() holds or five seconds pass. On timeout it returns and the next
     * assertion fails.
     */
    private fun await(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
