package de.priraria.steuerphone.feature.home.view

import android.os.Looper
import android.view.View
import authentication.AuthenticationService
import backend.Backend
import boxfilterimpl.BoxFilterServiceImpl
import boxnavigation.BoxNavigator
import boxsync.BoxSyncService
import cache.CacheRepository
import camera.CameraSettings
import core.BuhlBuildConfig
import de.priraria.api.ServerSettings as ClientServerSettings
import de.priraria.api.session.SessionHandler as ClientSessionHandler
import de.priraria.box.data.services.BoxStorageSyncService
import de.priraria.box.database.entities.Document
import de.priraria.box.database.entities.DocumentFieldValue
import de.priraria.box.database.repositories.DocumentRepository
import de.priraria.box.database.types.DocumentStatus
import de.priraria.box.database.types.ExtractFieldType
import de.priraria.feature.base.BaseViewModel
import de.priraria.feature.box.overview.view.DocumentOverviewViewModel
import de.priraria.feature.purchase.PurchaseViewModel
import de.priraria.feature.purchase.buhl.BuhlWebShopRepository
import de.priraria.steuerphone.R
import de.priraria.steuerphone.feature.dialogOverview.model.LastDialogPreferences
import de.priraria.steuerphone.feature.home.viewModel.TaxDeclarationViewModel
import de.priraria.steuerphone.global.network.NetworkModule
import de.priraria.steuerphone.global.viewmodel.DeepLinkViewModel
import declaration.TaxDeclarationService
import deeplink.DeepLinkRepository
import dokublick.DokuBlickService
import domain.DeclarationRepository
import errors.InMemoryErrorRepository
import exceptions.IntermediateExceptionService
import java.net.CookieManager
import java.time.Duration
import javax.inject.Provider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import loading.LoadingDialogService
import logging.CrashlyticsLogger
import loginrepository.LoginRepository
import membership.MembershipService
import navigation.NavigationService
import network.NetworkConnectionManager
import on4u.On4uService
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import preferences.CommonSharedPreferences
import purchase.PurchaseManager
import qh.CoroutineDispatchers
import qh.TaxYearProvider
import remoteconfig.RemoteConfigRepository
import server.ServerSettings
import serversettings.ServerSettingsRepository
import session.SessionHandler
import settings.CommonSettingsRepository
import startup.AppStartUpUseCase
import taxdeclaration.SetTaxDeclarationFlagUseCase
import taxdeclaration.TaxDeclarationRepository
import taxdeclaration.TaxDeclarationStateRepository
import testing.HiltApp
import testing.HiltHost
import testing.ScreenComponent
import testing.composeClick
import testing.composeTexts
import testing.startBox
import toolbar.ToolbarRepository
import testing.resumeComposeDispatcher
import tracking.EventTracker

/** The home screen shows the user's declaration of this year from the stand-in backend; its bottom bar switches to the box's documents and back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HiltApp::class)
class HomeFragmentTest {

    /**
     * JUnit creates a new instance for each test method, so every test gets its own backend, and
     * stop releases it afterwards.
     */
    private val backend = Backend.start(0)

    @Before
    fun resumeCompose() = resumeComposeDispatcher()

    @After
    fun stop() {
        // stopKoin clears the global context from which DocumentRepository and
        // BoxStorageSyncService are fetched, so no Koin context outlives the test.
        stopKoin()
        backend.stop()
    }

    @Test
    fun showsTheYearsDeclarationAndItsTabsSwitch() {
        val app = RuntimeEnvironment.getApplication()
        // The declaration is added for the current tax year, the year whose list the home screen
        // is expected to show.
        val year = TaxYearProvider(TaxDeclarationStateRepository()).currentTaxYear()
        // The account's declarations list is the backend's store, so the map added here is what
        // the client later loads.
        backend.addAccount("anna@mail.example", "Geheim-123", false).declarations +=
            mutableMapOf<String, Any>("id" to "d1", "year" to year, "title" to "Anna $year", "answers" to mutableMapOf<String, Any>())
        val client = ClientSessionHandler(ClientServerSettings("http://127.0.0.1:${backend.port()}/"))
        // All tax services below share this Retrofit instance and client, so the session created
        // by the login is used by every call.
        val retrofit = NetworkModule.retrofit { client }
        val sessionHandler = SessionHandler(client)
        val states = TaxDeclarationStateRepository()
        val years = TaxYearProvider(states)
        // The login must finish before any view model is built, so it runs blocking on the test
        // thread.
        runBlocking { LoginRepository(retrofit, years, sessionHandler).login("anna@mail.example", "Geheim-123", null, null) }
        val box = backend.startBox()
        val receipt = Document(userGlobalId = "u1", serverId = "doc-1", status = DocumentStatus.READING_DONE)
        // The document's Title field value is linked to it through its docId; the box tab later
        // shows that value.
        runBlocking(Dispatchers.IO) {
            GlobalContext.get().get<DocumentRepository>().saveDocuments(listOf(receipt), emptyList(), emptyList(),
                listOf(DocumentFieldValue(receipt.docId.toString(), "Title", "Quittung", ExtractFieldType.TEXT)))
        }
        val remoteConfig = RemoteConfigRepository(retrofit.create(ag.FeatureConfigService::class.java), retrofit.create(remoteconfig.AppConfigService::class.java))
        val repository = TaxDeclarationRepository(retrofit, retrofit.create(TaxDeclarationService::class.java), remoteConfig)
        val serverSettings = ServerSettings(ServerSettingsRepository(app) { client }, client)
        val dispatchers = CoroutineDispatchers()
        val purchases = PurchaseManager(On4uService(retrofit), years)
        val declarations = TaxDeclarationViewModel(
            repository, remoteConfig, LastDialogPreferences(app), DeclarationRepository(repository), serverSettings,
            BuhlBuildConfig(app), AppStartUpUseCase(remoteConfig, years, dispatchers), BoxFilterServiceImpl(),
            CacheRepository(), SetTaxDeclarationFlagUseCase(CrashlyticsLogger()),
            CommonSettingsRepository(CommonSharedPreferences(app)), purchases, dispatchers, sessionHandler,
        ).apply { injectedTaxDeclarationStateRepository = states }
        // The box has its own client session on the box's URL, separate from the tax backend's
        // client.
        val boxSession = ClientSessionHandler(ClientServerSettings(box.url))
        val documents = DocumentOverviewViewModel(
            app, SessionHandler(box.session), box.box, box.boxData, GlobalContext.get().get(),
            ServerSettings(ServerSettingsRepository(app, Provider { boxSession }), boxSession), CookieManager(),
            CameraSettings(app, CommonSharedPreferences(app)), BoxFilterServiceImpl(), CoroutineDispatchers(),
            years, BoxNavigator(app), InMemoryErrorRepository(), NetworkConnectionManager(app), BoxSyncService(box.boxData),
            GlobalContext.get().get<BoxStorageSyncService> { parametersOf(MembershipService(retrofit, years), box.box.api) }, DokuBlickService(),
        )
        val deepLinks = DeepLinkViewModel(DeepLinkRepository(), retrofit.create(ag.FeatureConfigService::class.java), dispatchers, sessionHandler)
        val purchase = PurchaseViewModel(years, purchases, MembershipService(retrofit, years), BuhlWebShopRepository(On4uService(retrofit)), dispatchers, sessionHandler)
        // The component covers both of the fragment's needs: viewModels supplies each view model
        // by class, and injectHomeFragment sets the fields Hilt would inject.
        val component = object : ScreenComponent(), HomeFragment_GeneratedInjector {
            // Keys are the runtime classes, so the four view models must be of distinct classes;
            // every get on a provider runs join again on the same instance.
            override val viewModels: Map<Class<*>, Provider<androidx.lifecycle.ViewModel>> =
                listOf(declarations, documents, deepLinks, purchase).associate { model -> model.javaClass to Provider<androidx.lifecycle.ViewModel> { join(model) } }

            override fun injectHomeFragment(fragment: HomeFragment) {
                fragment.toolbarRepository = ToolbarRepository()
                fragment.buhlBuildConfig = BuhlBuildConfig(app)
            }
        }
        // setup drives the host activity to the resumed state; requireView throws if the fragment
        // has no view after being shown.
        val screen = Robolectric.buildActivity(HiltHost::class.java).setup().get().show(HomeFragment(), component).requireView()

        // The title appears once the declaration list has been loaded from the backend.
        waitFor(screen) { "Anna $year" in screen.composeTexts() }
        screen.composeClick(app.getString(R.string.home_tab_box))
        waitFor(screen) { "Quittung" in screen.composeTexts() }
        // Switching tabs replaces the content, so the declaration's title must no longer be among
        // the shown texts.
        assertTrue("Anna $year" !in screen.composeTexts())
        screen.composeClick(app.getString(R.string.home_tab_tax))
        waitFor(screen) { "Anna $year" in screen.composeTexts() }
    }

    /** Hands the view model the base's services, as Hilt injects them. */
    private fun <T : BaseViewModel> join(viewModel: T): T = viewModel.apply {
        authenticationService = AuthenticationService(sessionHandler)
        eventTracker = EventTracker()
        loadingDialogService = LoadingDialogService()
        navigationService = NavigationService()
        exceptionService = IntermediateExceptionService()
    }

    private fun waitFor(screen: View, condition: () -> Boolean) {
        // The deadline is 10 s of wall-clock time; each round sleeps 10 ms for background threads
        // and advances the main looper by 20 ms, so delayed tasks also run.
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            // On timeout the message lists the texts currently on screen, showing what was
            // displayed instead.
            check(System.currentTimeMillis() < deadline) { "not shown in time: ${screen.composeTexts()}" }
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
    }
}
