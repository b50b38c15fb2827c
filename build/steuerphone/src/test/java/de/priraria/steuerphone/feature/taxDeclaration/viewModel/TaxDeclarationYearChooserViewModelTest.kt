/*
 * Imports an exported declaration file through TaxDeclarationYearChooserViewModel against the
 * OnBackend backend after a real login. The file is written to the cache directory as JSON with a
 * year, a title and answers. importTaxDeclaration must emit ImportSuccess on the navigation
 * service and delete the file. The account must then hold exactly one declaration with those three
 * values. The deletion is awaited separately after the event, with the main looper idled until the
 * file is gone or five seconds pass.
 */
package de.priraria.steuerphone.feature.taxDeclaration.viewModel

import android.os.Looper
import declaration.TaxDeclarationService
import domain.DeclarationRepository
import exceptions.IntermediateExceptionService
import featureflags.GuideModeFeatureFlag
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import loading.LoadingDialogService
import loginrepository.LoginRepository
import navigation.NavigationEvent
import navigation.NavigationService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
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
import sessionvolatile.SessionVolatileRestService
import startup.AppStartUpUseCase
import taxdeclaration.TaxDeclarationRepository
import taxdeclaration.TaxDeclarationStateRepository
import testing.OnBackend
import testing.awaitFirst

/** A declaration exported earlier is imported into the user's declarations of its year; the copied file goes. */
@RunWith(RobolectricTestRunner::class)
class TaxDeclarationYearChooserViewModelTest : OnBackend() {

    @Test
    fun anExportedDeclarationIsImported() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        // The new account starts without declarations, so single() below proves the import added
        // exactly one.
        val account = backend.addAccount("ben@mail.example", "Geheim-123", false)
        val states = TaxDeclarationStateRepository()
        LoginRepository(retrofit, TaxYearProvider(states), sessionHandler).login("ben@mail.example", "Geheim-123", null, null)
        val remoteConfig = RemoteConfigRepository(retrofit.create(ag.FeatureConfigService::class.java), retrofit.create(remoteconfig.AppConfigService::class.java))
        val repository = TaxDeclarationRepository(retrofit, retrofit.create(TaxDeclarationService::class.java), remoteConfig)
        val serverSettings = ServerSettings(ServerSettingsRepository(context) { client }, client)
        val dispatchers = CoroutineDispatchers()
        // Every service is built on the same retrofit client and session handler that the login
        // used.
        val viewModel = TaxDeclarationYearChooserViewModel(
            repository, serverSettings, AppStartUpUseCase(remoteConfig, TaxYearProvider(states), dispatchers), GuideModeFeatureFlag(remoteConfig),
            DeclarationRepository(repository), SessionVolatileRestService(retrofit), dispatchers, sessionHandler,
        ).apply {
            injectedTaxDeclarationStateRepository = states
            loadingDialogService = LoadingDialogService()
            navigationService = NavigationService()
            exceptionService = IntermediateExceptionService()
        }
        // The JSON carries year, title and answers; these are the three values the final assertion
        // reads back from the backend.
        val file = File(context.cacheDir, "export.json").apply {
            writeText("""{"year":2024,"title":"Ben 2024","answers":{"kinder":"2"}}""")
        }

        viewModel.importTaxDeclaration(file)
        // assertSame holds because ImportSuccess is a single object, compared by identity.
        assertSame(NavigationEvent.ImportSuccess, awaitFirst(viewModel.navigationService.events))
        val until = System.currentTimeMillis() + 5000
        // The file may still exist when the event arrives, so the main looper is idled until it is
        // gone, for up to five seconds.
        while (file.exists() && System.currentTimeMillis() < until) shadowOf(Looper.getMainLooper()).idle()

        val imported = account.declarations.single()
        // The year 2024 comes from the file, so the imported declaration keeps the exported year
        // whatever the current tax year is.
        assertEquals(listOf(2024, "Ben 2024", mapOf("kinder" to "2")), listOf(imported["year"], imported["title"], imported["answers"]))
        assertFalse(file.exists())
    }
}
