/*
 * Renders DialogOverviewFragment under Robolectric with Hilt's injection replaced by a hand-built
 * component, so every dependency comes from the rule's retrofit and one declaration state fixed to
 * d1 and 2023. The component sets the fragment's fields and offers a Provider per view model
 * class. The activity-scoped view models are created up front in the host's ViewModelStore. The
 * test waits for the cards to be composed, checks the order of two topic titles, taps one, and
 * reads the directions the shared SubPageFragmentNavigator emitted to check the sub page's path
 * and its single form page.
 */
package de.priraria.steuerphone.feature.dialogOverview.view

import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import anonymous.AnonymousService
import core.BuhlBuildConfig
import de.priraria.feature.base.BaseViewModel
import de.priraria.feature.purchase.PurchaseViewModel
import de.priraria.feature.purchase.buhl.BuhlWebShopRepository
import de.priraria.feature.addtopics.viewModel.AddTopicsViewModel
import de.priraria.feature.support.feedback.viewmodel.FeedbackViewModel
import de.priraria.steuerphone.feature.anonymous.AnonymousViewModel
import de.priraria.steuerphone.feature.bookmark.viewmodel.BookmarkViewModel
import de.priraria.steuerphone.feature.dialogOverview.model.LastDialogPreferences
import de.priraria.steuerphone.feature.dialogSubpage.DialogSubPageFragmentArgs
import de.priraria.steuerphone.feature.filing.di.FilingModule
import de.priraria.steuerphone.filing.disposition.di.DispositionModule
import de.priraria.steuerphone.feature.postbox.viewmodel.PostBoxViewModel
import de.priraria.steuerphone.feature.refund.viewmodel.RefundViewModel
import de.priraria.steuerphone.global.network.NetworkModule
import de.priraria.steuerphone.global.viewmodel.PdfHandlingViewModel
import declaration.TaxDeclarationServiceModule
import featureflags.SteuerGptFeatureFlag
import feedback.FeedbackRepository
import filing.FilingServiceModule
import fr.DownloadService
import javax.inject.Provider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import loginrepository.LoginBackend
import mainpage.MainPageInfoService
import membership.MembershipService
import navigation.NavigationRepository
import on4u.On4uService
import onboarding.OnBoardingRepository
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import overviewstate.DialogOverviewViewModel
import postbox.PostBoxRepository
import preferences.CommonSharedPreferences
import purchase.PurchaseManager
import qh.TaxYearProvider
import refund.RefundService
import remoteconfig.AppConfigServiceModule
import remoteconfig.RemoteConfigRepository
import repository.BookmarkRepository
import rl.FeedbackService
import sessiondata.SessionDataService
import settings.CommonSettingsRepository
import subpage.SubPageFragmentNavigator
import taxdeclaration.TaxDeclarationStateRepository
import testing.HiltApp
import testing.HiltHost
import testing.ScreenComponent
import testing.composeClick
import testing.composeTexts
import testing.waitFor
import toolbar.ToolbarRepository

/** The overview shows the declaration's topics from the backend as cards; a card's tap opens the topic with its form pages. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HiltApp::class)
class DialogOverviewFragmentTest {

    /**
     * As a JUnit rule it wraps the test; its retrofit, dispatchers, session handler and
     * preferences feed every object built below.
     */
    @get:Rule
    val login = LoginBackend()

    @Test
    fun theTopicsAreShownAsCardsAndATapOpensTheTopicsFormPages() {
        val app = RuntimeEnvironment.getApplication()
        val retrofit = login.retrofit
        // Every service that takes years reads the year through this one state object, so all of
        // them agree on declaration d1 and 2023.
        val state = TaxDeclarationStateRepository().apply { saveState("d1", null, 2023) }
        val years = TaxYearProvider(state)
        val prefs = CommonSharedPreferences(app)
        // A single navigator goes into both the overview's factory and the post box view model;
        // the final assertions read what it emitted, so it must be this same instance.
        val navigator = SubPageFragmentNavigator()
        // Built once and shared by the SteuerGpt flag and the feedback service.
        val remoteConfig = RemoteConfigRepository(NetworkModule.featureConfigService(retrofit), AppConfigServiceModule.appConfigService(retrofit))
        // Implementing the generated injector lets this object take Hilt's place for the fragment.
        // Each entry in viewModels builds a new instance every time its Provider is asked.
        val component = object : ScreenComponent(), DialogOverviewFragment_GeneratedInjector {
            override val viewModels: Map<Class<*>, Provider<ViewModel>> = mapOf(
                PdfHandlingViewModel::class.java to Provider {
                    // Within one instance, the download service and the filing preview repository
                    // share this session data service.
                    val sessionData = SessionDataService(retrofit, years)
                    login.join(
                        PdfHandlingViewModel(
                            DownloadService(app, sessionData, years), PurchaseManager(On4uService(retrofit), years),
                            FilingModule().getFilingPreviewRepository(
                                FilingServiceModule.filingService(retrofit), sessionData, app, login.preferences,
                                TaxDeclarationServiceModule.taxDeclarationService(retrofit),
                            ),
                            CommonSettingsRepository(prefs), login.dispatchers, login.sessionHandler,
                        ),
                    ).apply { injectedTaxDeclarationStateRepository = state }
                },
                PurchaseViewModel::class.java to Provider {
                    val on4u = On4uService(retrofit)
                    login.join(
                        PurchaseViewModel(
                            years, PurchaseManager(on4u, years), MembershipService(retrofit, years), BuhlWebShopRepository(on4u),
                            login.dispatchers, login.sessionHandler,
                        ),
                    )
                },
                RefundViewModel::class.java to Provider { login.join(RefundViewModel(RefundService(retrofit, years), years, login.dispatchers, login.sessionHandler)) },
                AddTopicsViewModel::class.java to Provider {
                    // NavigationRepository also takes prefs, the same preferences object the
                    // settings repository uses.
                    login.join(AddTopicsViewModel(NavigationRepository(retrofit, years, prefs), years, login.dispatchers, login.sessionHandler))
                },
            )

            // Fills each injected field of the fragment.
            override fun injectDialogOverviewFragment(fragment: DialogOverviewFragment) {
                fragment.toolbarRepository = ToolbarRepository()
                fragment.buhlBuildConfig = BuhlBuildConfig(app)
                // Built once, the disposition service goes both into the filing info service and
                // directly into the view model factory.
                val dispositions = DispositionModule.getDispositionService(DispositionModule.getDispositionEndpoint(retrofit))
                fragment.viewModelFactory = DialogOverviewViewModel.DialogOverviewViewModelFactory(
                    retrofit, years, navigator,
                    FilingModule().getFilingInfoService(FilingServiceModule.filingService(retrofit), state, RefundService(retrofit, years), dispositions),
                    dispositions,
                )
                fragment.featureFlagSteuerGpt = SteuerGptFeatureFlag(remoteConfig)
            }
        }
        // setup() moves the activity through create, start and resume, so a fragment can be added
        // right away.
        val host = Robolectric.buildActivity(HiltHost::class.java).setup().get()
        // the screens' shared view models, as the main activity holds them
        val shared = mapOf<Class<out BaseViewModel>, () -> BaseViewModel>(
            FeedbackViewModel::class.java to { FeedbackViewModel(FeedbackService(FeedbackRepository(prefs), remoteConfig, years), login.dispatchers, login.sessionHandler) },
            AnonymousViewModel::class.java to {
                AnonymousViewModel(LastDialogPreferences(app), years, OnBoardingRepository(retrofit), AnonymousService(), login.dispatchers, login.sessionHandler)
            },
            BookmarkViewModel::class.java to { BookmarkViewModel(years, login.dispatchers, login.sessionHandler, BookmarkRepository(retrofit)) },
            PostBoxViewModel::class.java to {
                PostBoxViewModel(PostBoxRepository(retrofit), MainPageInfoService(retrofit), prefs, years, navigator, login.dispatchers, login.sessionHandler)
            },
        )
        // The factory finds the class's lambda in shared and passes the result through login.join.
        // getValue throws for any class that is not a key, so only these four can be created here.
        val provider = ViewModelProvider(host.viewModelStore, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = login.join(shared.getValue(modelClass as Class<out BaseViewModel>)()) as T
        })
        // Asking once for each key creates the instance and stores it in the host's store. Later
        // requests for the same class return the stored instance and do not call the factory
        // again.
        @Suppress("UNCHECKED_CAST")
        shared.keys.forEach { provider[it as Class<BaseViewModel>] }

        // An empty bundle gives the fragment non-null arguments that hold no values.
        val fragment = host.show(DialogOverviewFragment().apply { arguments = bundleOf() }, component)
        val screen = fragment.requireView()
        // Polls until the composed texts contain the card title, so the backend's topics have
        // arrived.
        waitFor(screen) { "Einkünfte aus nichtselbständiger Arbeit" in screen.composeTexts() }
        val texts = screen.composeTexts()
        // The filter keeps only the two titles, in screen order. For example, [Persönliche Daten,
        // X, Einkünfte …] becomes exactly the expected list. A duplicate title or a swapped order
        // makes it differ.
        assertEquals(
            listOf("Persönliche Daten", "Einkünfte aus nichtselbständiger Arbeit"),
            texts.filter { it == "Persönliche Daten" || it == "Einkünfte aus nichtselbständiger Arbeit" },
        )

        screen.composeClick("Einkünfte aus nichtselbständiger Arbeit")
        // first() suspends until the tap makes the navigator emit. withTimeout throws after 5000
        // ms if nothing arrives. runBlocking is needed because the test is not a suspend function.
        val args = DialogSubPageFragmentArgs.fromBundle(runBlocking { withTimeout(5000) { navigator.directions.first() } }.arguments)
        assertEquals("AA[M]\\NSA0000", args.subPagePath)
        // The path of the topic's only form page is one level below the sub page path.
        assertEquals(listOf("AA[M]\\NSA0000\\NSA0001"), args.dialogOverviewModel?.dialogInputListModels?.map { it.dialogPath })
    }
}
