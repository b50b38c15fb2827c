package de.priraria.steuerphone.feature.home.viewModel

import android.os.Looper
import boxfilterimpl.BoxFilterServiceImpl
import cache.CacheRepository
import core.BuhlBuildConfig
import de.priraria.core.network.api.modules.config.AppFeatureConfigServicePhone
import de.priraria.steuerphone.feature.dialogOverview.model.LastDialogPreferences
import de.priraria.core.network.api.modules.shared.entities.TaxType
import de.priraria.steuerphone.feature.dialogInput.view.control.model.EuroEditModel
import declaration.TaxDeclarationService
import dialogdata.DialogRepository
import domain.DeclarationRepository
import kotlinx.coroutines.runBlocking
import logging.CrashlyticsLogger
import loginrepository.LoginRepository
import on4u.On4uService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import overview.DialogState
import overview.TaxDeclarationItem
import overview.TaxDeclarationViewState
import preferences.CommonSharedPreferences
import purchase.PurchaseManager
import qh.CoroutineDispatchers
import qh.TaxYearProvider
import remoteconfig.RemoteConfigRepository
import resources.StringResource
import server.ServerSettings
import serversettings.ServerSettingsRepository
import sessionvolatile.SessionVolatileRestService
import settings.CommonSettingsRepository
import startup.AppStartUpUseCase
import taxdeclaration.SetTaxDeclarationFlagUseCase
import taxdeclaration.TaxDeclarationRepository
import taxdeclaration.TaxDeclarationStateRepository
import testing.OnBackend

/**
 * The home screen's list of the user's declarations by tax year, from the stand-in backend: last
 * year's case that can be taken over shows under this year; a protected case is deleted only with
 * its password; the anonymous run's declaration is the account's after the login; a case opened shows its own form pages.
 */
@RunWith(RobolectricTestRunner::class)
class TaxDeclarationViewModelTest : OnBackend() {

    @Test
    fun listsTheCasesByYearAndDeletesAProtectedCaseWithItsPassword() {
        val account = backend.addAccount("anna@mail.example", "Geheim-123", false)
        val year = TaxYearProvider(TaxDeclarationStateRepository()).currentTaxYear()
        // d1 is this year's case with a password; d0 is last year's and marked
        // visibleForMigration, so the list shows it twice: as a case in its own year and as a
        // blank offer under this year.
        account.declarations += mutableMapOf<String, Any>("id" to "d1", "year" to year, "title" to "Anna $year", "password" to "pw", "answers" to mutableMapOf<String, Any>())
        account.declarations += mutableMapOf<String, Any>("id" to "d0", "year" to year - 1, "title" to "Anna ${year - 1}", "visibleForMigration" to true)

        val viewModel = loggedIn()
        viewModel.load(forceUpdate = true)
        val loaded = awaitState(viewModel) { viewModel.overviewStateFlow.value as? TaxDeclarationViewState.Loaded }
        // Each year maps to item classes and ids in list order, so the assertion checks order
        // within a year as well as content.
        val byYear = loaded.taxDeclarations.entries.associate { (header, items) -> header.taxYear to items.map { it::class to it.id } }
        assertEquals(
            mapOf(year to listOf(TaxDeclarationItem.Case::class to "d1", TaxDeclarationItem.Blank::class to "d0"), year - 1 to listOf(TaxDeclarationItem.Case::class to "d0")),
            byYear,
        )

        // The first item of the first group is expected to be d1, the protected case, so deleting
        // it opens a password dialog instead of deleting at once.
        loaded.onDeleteCase(loaded.taxDeclarations.values.first().first())
        val password = awaitState(viewModel) { viewModel.dialogStateFlow.value as? DialogState.Password }
        assertTrue(password.isDelete)
        // A wrong password keeps the case and shows the dialog again with reason set.
        password.onOk("falsch")
        // takeIf keeps polling until a dialog with reason true appears, so the first dialog is not
        // mistaken for the retry.
        val retry = awaitState(viewModel) { (viewModel.dialogStateFlow.value as? DialogState.Password)?.takeIf { it.reason } }
        retry.onOk("pw")
        // Success is read from the backend's store; takeIf turns false into null, so awaitState
        // keeps waiting until no declaration with id d1 is left.
        awaitState(viewModel) { account.declarations.none { it["id"] == "d1" }.takeIf { it } }
    }

    @Test
    fun theAnonymousRunsDeclarationIsTheAccountsAfterTheLogin() {
        backend.addAccount("anna@mail.example", "Geheim-123", false)
        val year = TaxYearProvider(TaxDeclarationStateRepository()).currentTaxYear()
        // A session for this year and TaxType.EST is created before login, so its declaration
        // exists before the account is logged in.
        runBlocking { SessionVolatileRestService(retrofit).createSession(year, TaxType.EST) }
        val viewModel = loggedIn()

        viewModel.load(forceUpdate = true)
        val loaded = awaitState(viewModel) { viewModel.overviewStateFlow.value as? TaxDeclarationViewState.Loaded }
        // single() demands exactly one group for this year holding exactly one item, so the
        // earlier declaration is neither doubled nor lost.
        val kept = loaded.taxDeclarations.entries.single { it.key.taxYear == year }.value.single()
        assertEquals("Steuererklärung $year", kept.title)
    }

    @Test
    fun aCaseOpenedFromTheListShowsItsOwnFormPages() {
        val account = backend.addAccount("anna@mail.example", "Geheim-123", false)
        val year = TaxYearProvider(TaxDeclarationStateRepository()).currentTaxYear()
        account.declarations += mutableMapOf<String, Any>("id" to "d1", "year" to year, "title" to "Erste", "answers" to mutableMapOf<String, Any>())
        account.declarations += mutableMapOf<String, Any>("id" to "d0", "year" to year - 1, "title" to "Vorjahr", "answers" to mutableMapOf<String, Any>())
        val viewModel = loggedIn()
        // The dialog repository shares the view model's state repository, so its calls address
        // whichever case the list opened last.
        val pages = DialogRepository(retrofit, StringResource(RuntimeEnvironment.getApplication()), viewModel.taxDeclarationStateRepository)
        viewModel.load(forceUpdate = true)
        val loaded = awaitState(viewModel) { viewModel.overviewStateFlow.value as? TaxDeclarationViewState.Loaded }
        val path = "AA[M]\\NSA0000\\NSA0001"
        // Opens a case through the list's callback and waits until the state repository's current
        // case has that id, then returns the case's year.
        fun open(id: String): Int {
            val case = loaded.taxDeclarations.values.flatten().first { it is TaxDeclarationItem.Case && it.id == id }
            loaded.onOpenCase(case)
            awaitState(viewModel) { viewModel.taxDeclarationStateRepository.current()?.takeIf { it.taxDeclarationId == id } }
            return case.taxYear
        }

        val lastYear = open("d0")
        // On last year's case the page is fetched first, then OB_BRUTTO on that same page is set
        // to 31000.0.
        runBlocking { pages.getDialog(lastYear, path, false).also { pages.updateValue(lastYear, path, "OB_BRUTTO", 31000.0) } }
        val thisYear = open("d1")
        // After switching to this year's case, the euro field at index 1 of the same page still
        // reads 0.0, so last year's answer did not carry over.
        assertEquals("0.0", (runBlocking { pages.getDialog(thisYear, path, false) }.allControls[1] as EuroEditModel).value)
    }

    @Test
    fun aCopyTheBackendRefusesShowsTheErrorWithItsRetry() {
        val account = backend.addAccount("anna@mail.example", "Geheim-123", false)
        val year = TaxYearProvider(TaxDeclarationStateRepository()).currentTaxYear()
        account.declarations += mutableMapOf<String, Any>("id" to "d0", "year" to year - 1, "title" to "Vorjahr", "visibleForMigration" to true, "answers" to mutableMapOf<String, Any>())
        val viewModel = loggedIn()
        viewModel.load(forceUpdate = true)
        val loaded = awaitState(viewModel) { viewModel.overviewStateFlow.value as? TaxDeclarationViewState.Loaded }
        // Opening the blank offer of last year's case leads to an EditCase dialog rather than
        // straight into a case.
        loaded.onOpenCase(loaded.taxDeclarations.values.flatten().first { it is TaxDeclarationItem.Blank })
        val copy = awaitState(viewModel) { viewModel.dialogStateFlow.value as? DialogState.EditCase }
        account.declarations.clear() // deleted elsewhere meanwhile: the stand-in answers the copy 404
        // Confirming the copy after its source is gone must end in the overview's general error
        // state.
        copy.onOk()
        awaitState(viewModel) { viewModel.overviewStateFlow.value as? TaxDeclarationViewState.Error.General }
    }

    /** The home list's view model of the account anna, logged in on this client's session. */
    private fun loggedIn(): TaxDeclarationViewModel {
        val context = RuntimeEnvironment.getApplication()
        val states = TaxDeclarationStateRepository()
        val years = TaxYearProvider(states)
        // The login goes through the shared session handler, so every request of the view model
        // runs as this account.
        runBlocking { LoginRepository(retrofit, years, sessionHandler).login("anna@mail.example", "Geheim-123", null, null) }
        // The feature config service here is the phone's AppFeatureConfigServicePhone, created on
        // the same Retrofit instance.
        val remoteConfig = RemoteConfigRepository(retrofit.create(AppFeatureConfigServicePhone::class.java), retrofit.create(remoteconfig.AppConfigService::class.java))
        val repository = TaxDeclarationRepository(retrofit, retrofit.create(TaxDeclarationService::class.java), remoteConfig)
        val serverSettings = ServerSettings(ServerSettingsRepository(context) { client }, client)
        val dispatchers = CoroutineDispatchers()
        return TaxDeclarationViewModel(
            repository, remoteConfig, LastDialogPreferences(context), DeclarationRepository(repository), serverSettings,
            BuhlBuildConfig(context), AppStartUpUseCase(remoteConfig, years, dispatchers), BoxFilterServiceImpl(),
            CacheRepository(), SetTaxDeclarationFlagUseCase(CrashlyticsLogger()),
            CommonSettingsRepository(CommonSharedPreferences(context)), PurchaseManager(On4uService(retrofit), years),
            dispatchers, sessionHandler,
        ).apply {
            // The same states instance backs the years provider and the view model, so the opened
            // case and the tax year come from one place.
            injectedTaxDeclarationStateRepository = states
            // join sets the base view model's services as injection would.
            join(this)
        }
    }

    /**
     * Returns the first non-null value of state; the main looper is idled before each check so
     * posted updates land, with 10 ms sleeps between rounds.
     */
    private fun <T : Any> awaitState(viewModel: TaxDeclarationViewModel, state: () -> T?): T {
        val until = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            state()?.let { return it }
            Thread.sleep(10)
        }
        // Both flows are printed, so a timeout shows which state the screen stopped in.
        throw AssertionError("no such state: ${viewModel.overviewStateFlow.value} / ${viewModel.dialogStateFlow.value}")
    }
}
