/*
 * Builds the side menu view over a GlobalNavigationViewModel and an AnonymousViewModel. Both are
 * wired by hand to a Retrofit client on a loopback address, and they share one TaxYearProvider,
 * one state repository and one session handler. The test clicks menu entries and checks the events
 * or navigation each entry raises. The AnonymousService handed to the anonymous view model is
 * later switched to an enabled state. A refresh then has to follow before the view shows the login
 * entry instead of the settings.
 */
package de.priraria.steuerphone.global.navigation.view

import android.os.Looper
import android.view.View
import anonymous.AnonymousService
import app.R
import banking.SteuerBoxBankingRepository
import cache.CacheRepository
import de.priraria.api.ServerSettings
import de.priraria.api.session.SessionHandler as ClientSessionHandler
import declaration.TaxDeclarationService
import de.priraria.steuerphone.feature.anonymous.AnonymousViewModel
import dialogdata.DialogRepository
import domain.DeclarationRepository
import mainpage.MainPageInfoService
import de.priraria.steuerphone.feature.dialogOverview.model.LastDialogPreferences
import de.priraria.steuerphone.feature.filing.di.FilingModule
import de.priraria.steuerphone.filing.disposition.di.DispositionModule
import de.priraria.steuerphone.global.navigation.GlobalNavigationViewModel
import de.priraria.steuerphone.global.network.NetworkModule
import exceptions.IntermediateExceptionService
import filing.FilingServiceModule
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import navigation.NavigationEvent
import navigation.NavigationService
import navigation.NavigationTarget
import on4u.On4uService
import onboarding.OnBoardingRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import preferences.CommonSharedPreferences
import purchase.PurchaseManager
import qh.CoroutineDispatchers
import qh.TaxYearProvider
import refund.RefundService
import session.SessionHandler
import settings.CommonSettingsRepository
import state.AnonymousState
import remoteconfig.RemoteConfigRepository
import repository.BookmarkRepository
import resources.StringResource
import taxdeclaration.TaxDeclarationRepository
import taxdeclaration.TaxDeclarationStateRepository
import tracking.EventTracker
import vast.VastService
import testing.awaitFirst

/** The side menu: its entries raise the menu's events (the login entry logs a user out); in anonymous use it offers the login instead. */
@RunWith(RobolectricTestRunner::class)
class GlobalNavigationViewTest {

    @Test
    fun entriesRaiseTheirEventsTheAnonymousUserIsSentToTheLogin() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        val client = ClientSessionHandler(ServerSettings("http://127.0.0.1:9/"))
        val retrofit = NetworkModule.retrofit { client }
        // A declaration of 2024 with the id tmp is saved before the year provider and the services
        // built from it are created, so they all find that declaration.
        val states = TaxDeclarationStateRepository().apply { saveState("tmp", null, 2024) }
        val years = TaxYearProvider(states)
        val refund = RefundService(retrofit, years)
        val sessionHandler = SessionHandler(client)
        // apply sets two dependencies the constructor does not take: the same state repository and
        // an exception service.
        val menu = GlobalNavigationViewModel(
            SteuerBoxBankingRepository(), CacheRepository(), refund, CommonSettingsRepository(CommonSharedPreferences(context)),
            FilingModule().getFilingInfoService(
                FilingServiceModule.filingService(retrofit), states, refund,
                DispositionModule.getDispositionService(DispositionModule.getDispositionEndpoint(retrofit)),
            ),
            PurchaseManager(On4uService(retrofit), years),
            DeclarationRepository(TaxDeclarationRepository(retrofit, retrofit.create(TaxDeclarationService::class.java),
                RemoteConfigRepository(retrofit.create(ag.FeatureConfigService::class.java), retrofit.create(remoteconfig.AppConfigService::class.java)))),
            DialogRepository(retrofit, StringResource(context)), BookmarkRepository(retrofit), VastService(retrofit), MainPageInfoService(retrofit),
            CoroutineDispatchers(), sessionHandler,
        ).apply { injectedTaxDeclarationStateRepository = states; exceptionService = IntermediateExceptionService() }
        val anonymousService = AnonymousService()
        // eventTracker and navigationService are assigned after construction; the test later reads
        // the events of this same navigationService.
        val anonymous = AnonymousViewModel(
            LastDialogPreferences(context), years, OnBoardingRepository(retrofit), anonymousService, CoroutineDispatchers(), sessionHandler,
        ).apply {
            eventTracker = EventTracker()
            navigationService = NavigationService()
        }
        val view = GlobalNavigationView(context, null).apply { setViewModels(menu, anonymous) }
        // Idles the main looper for one second of simulated time before the click, so work posted
        // by an earlier refresh or click has run first, including delayed posts of up to a second.
        fun tap(id: Int) {
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
            view.findViewById<View>(id).performClick()
        }

        // A refresh before the first tap lets the entries reflect the logged-in state.
        view.refresh()
        tap(R.id.navMenuPostboxContainer)
        assertEquals(Unit, menu.postboxEvent.value)
        tap(R.id.navMenuLoginText)
        // In the logged-in state the login entry sets logoutEvent; a value of Unit means that the
        // event fired.
        assertEquals(Unit, menu.logoutEvent.value)

        // Switching the shared AnonymousService and refreshing shows the login text and hides the
        // settings entry.
        anonymousService.setState(AnonymousState.Enabled(true))
        view.refresh()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.navMenuLoginText).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.navMenuSettings).visibility)
        tap(R.id.navMenuLoginText)
        // The tap now goes through the anonymous view model, whose first navigation event must be
        // a Navigate to the LOGIN target.
        val event = awaitFirst(anonymous.navigationService.events) as NavigationEvent.Navigate
        assertSame(NavigationTarget.LOGIN, event.request!!.target)
    }
}
