/*
 * Shows FilingPlausiFragment with a hand-built component in place of Hilt injection. The view
 * model comes from a factory keyed by FilingPlausiFragmentComingFrom and is built over the rule's
 * retrofit. The licence is refreshed before the screen opens, and the test asserts the state that
 * follows: the buy button shows and the next button is gone. It waits for the findings list, lays
 * it out, checks that the error row's title counts two, and taps it. The nav controller must then
 * land on the sub fragment with two ERROR validations in its arguments.
 */
package de.priraria.steuerphone.feature.filing.plausi

import android.os.Looper
import android.view.View
import kotlinx.coroutines.runBlocking
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView
import core.BuhlBuildConfig
import de.priraria.api.ServerSettings as ClientServerSettings
import de.priraria.api.session.SessionHandler as ClientSessionHandler
import de.priraria.feature.purchase.PurchaseViewModel
import de.priraria.feature.purchase.buhl.BuhlWebShopRepository
import de.priraria.steuerphone.R
import de.priraria.steuerphone.feature.filing.di.FilingModule
import de.priraria.steuerphone.feature.filing.plausi.model.FilingPlausiType
import de.priraria.steuerphone.feature.filing.plausi.sub.FilingPlausiSubFragmentArgs
import de.priraria.steuerphone.global.view.SubwinView
import filing.FilingServiceModule
import identification.IdentificationRepository
import java.time.Duration
import javax.inject.Provider
import loading.LoadingDialogService
import loginrepository.LoginBackend
import membership.MembershipService
import on4u.On4uService
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import preferences.CommonSharedPreferences
import proficheck.ProfiCheckServiceModule
import purchase.PurchaseManager
import qh.TaxYearProvider
import server.ServerSettings
import serversettings.ServerSettingsRepository
import sessiondata.SessionDataService
import settings.CommonSettingsRepository
import taxdeclaration.TaxDeclarationStateRepository
import testing.HiltApp
import testing.HiltHost
import testing.ScreenComponent
import testing.recordingNavController
import toolbar.ToolbarRepository

/** The plausibility check before filing: the server's findings are listed by kind, a tap on a kind opens its sub list. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HiltApp::class)
class FilingPlausiFragmentTest {

    /**
     * Its retrofit, backend port, dispatchers and session handler feed the component.
     */
    @get:Rule
    val login = LoginBackend()

    @Test
    fun theServersFindingsAreListedAndATapOpensTheirSubList() {
        val host = Robolectric.buildActivity(HiltHost::class.java).setup().get()
        val component = Component(login)
        // Loads the licences before the screen opens, as the main screen would. The bottom bar
        // assertions below expect no licence for the year to be found.
        runBlocking { component.purchaseManager.refreshLicence() }
        val fragment = host.show(FilingPlausiFragment(), component)
        val navController = fragment.requireView().recordingNavController()

        val list = fragment.requireView().findViewById<RecyclerView>(R.id.plausiList)
        val deadline = System.currentTimeMillis() + 5000
        // Unlike the other tests' waits, this loop stops silently at the deadline; an empty list
        // then fails at the view holder lookup below.
        while ((list.adapter?.itemCount ?: 0) == 0 && System.currentTimeMillis() < deadline) idle()
        list.measure(0, 0)
        // The RecyclerView creates view holders only once measured and laid out, so position 1 can
        // be found.
        list.layout(0, 0, 1000, 3000)
        // the head row, the errors (two missing answers), the additional data
        val errors = list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<SubwinView>(R.id.subwinView)
        // The title string is formatted with the count, here 2 for the two missing answers.
        assertEquals(host.getString(R.string.FilingPlausiModel_ErrorTitle, 2), errors.subwinTitle)
        // without the year's licence the bottom bar offers the purchase, not the next step
        assertEquals(View.VISIBLE, fragment.requireView().findViewById<View>(R.id.bottom_nav_buy_button).visibility)
        assertEquals(View.GONE, fragment.requireView().findViewById<View>(R.id.bottom_nav_next_button).visibility)

        // the clock of a device runs since its start: far beyond the click's debounce
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Tapping the errors row navigates to its sub list.
        errors.performClick()
        idle()
        assertEquals(R.id.filingPlausiSubFragment, navController.currentDestination?.id)
        // The validations travel to the sub fragment as a navigation argument.
        val validations = FilingPlausiSubFragmentArgs.fromBundle(navController.currentBackStackEntry!!.arguments!!).validations
        assertEquals(listOf(FilingPlausiType.ERROR, FilingPlausiType.ERROR), validations.map { it.type })
    }

    private fun idle() {
        Thread.sleep(20)
        // Unlike idleFor, idle() runs only the tasks already due and does not move the looper's
        // clock.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Hilt's components for the screen, joined by hand from the app's classes over the stand-in backend. */
    class Component(private val login: LoginBackend) : ScreenComponent(), FilingPlausiFragment_GeneratedInjector {

        private val app = RuntimeEnvironment.getApplication()
        /**
         * The view model and years share this one state object.
         */
        private val state = TaxDeclarationStateRepository()
        private val years = TaxYearProvider(state)
        private val preferences = CommonSharedPreferences(app)
        private val settings = CommonSettingsRepository(preferences)
        private val on4u = On4uService(login.retrofit)
        /** The app's licences, which the main screen has loaded before the check opens. */
        val purchaseManager = PurchaseManager(on4u, years)

        override fun injectFilingPlausiFragment(fragment: FilingPlausiFragment) {
            fragment.toolbarRepository = ToolbarRepository()
            fragment.buhlBuildConfig = BuhlBuildConfig(app)
            fragment.commonSettingsRepository = settings
            // The fragment asks the factory with its comingFrom value, and each call builds a new
            // view model.
            fragment.viewModelFactory = object : FilingPlausiViewModel.Factory {
                override fun create(comingFrom: FilingPlausiFragmentComingFrom) = viewModel(comingFrom)
            }
        }

        private fun viewModel(comingFrom: FilingPlausiFragmentComingFrom): FilingPlausiViewModel {
            // The client's server settings need the backend's real port, not just the retrofit.
            val url = "http://127.0.0.1:${login.backend.port()}/"
            // The repository's lambda returns this same session handler, so ServerSettings and the
            // repository refer to one client session.
            val clientSession = ClientSessionHandler(ClientServerSettings(url))
            val filing = FilingModule()
            // FilingPlausiViewModel gets the licence state through purchaseManager and the
            // declaration through state; both are shared with the rest of the component.
            return login.join(
                FilingPlausiViewModel(
                    filing.getFilingPlausiRepository(
                        FilingServiceModule.filingService(login.retrofit), SessionDataService(login.retrofit, years),
                        ProfiCheckServiceModule.profiCheckService(login.retrofit),
                    ),
                    filing.getStateRepository(app), purchaseManager,
                    IdentificationRepository(login.retrofit, years, preferences), comingFrom,
                    settings, ServerSettings(ServerSettingsRepository(app) { clientSession }, clientSession),
                    login.dispatchers, login.sessionHandler, state, LoadingDialogService(),
                ),
            )
        }

        /**
         * The only view model the screen asks for besides its own is the purchase view model,
         * which is built over the shared purchase manager.
         */
        override val viewModels: Map<Class<*>, Provider<ViewModel>> = mapOf(
            PurchaseViewModel::class.java to Provider {
                login.join(
                    PurchaseViewModel(
                        years, purchaseManager, MembershipService(login.retrofit, years), BuhlWebShopRepository(on4u),
                        login.dispatchers, login.sessionHandler,
                    ),
                )
            },
        )
    }
}
