package de.priraria.steuerphone.feature.filing.plausi

import android.app.Application
import android.os.Bundle
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.Navigation
import androidx.navigation.Navigator
import androidx.recyclerview.widget.RecyclerView
import core.BuhlBuildConfig
import dagger.hilt.android.ViewModelLifecycle
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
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
import org.junit.After
import org.junit.Assert.assertEquals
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
import toolbar.ToolbarRepository

/** The plausibility check before filing: the server's findings are listed by kind, a tap on a kind opens its sub list. */
@RunWith(RobolectricTestRunner::class)
@Config(application = FilingPlausiFragmentTest.App::class)
class FilingPlausiFragmentTest {

    private val login = LoginBackend()

    @After
    fun stop() = login.backend.stop()

    @Test
    fun theServersFindingsAreListedAndATapOpensTheirSubList() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        host.component = Component(login)
        val fragment = FilingPlausiFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val navController = NavController(host).apply {
            navigatorProvider.addNavigator(Recorder())
            setGraph(R.navigation.nav_tab_overview)
        }
        Navigation.setViewNavController(fragment.requireView(), navController)

        val list = fragment.requireView().findViewById<RecyclerView>(R.id.plausiList)
        val deadline = System.currentTimeMillis() + 5000
        while ((list.adapter?.itemCount ?: 0) == 0 && System.currentTimeMillis() < deadline) idle()
        list.measure(0, 0)
        list.layout(0, 0, 1000, 3000)
        // the head row, the errors (two missing answers), the additional data
        val errors = list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<SubwinView>(R.id.subwinView)
        assertEquals(host.getString(R.string.FilingPlausiModel_ErrorTitle, 2), errors.subwinTitle)

        // the clock of a device runs since its start: far beyond the click's debounce
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        errors.performClick()
        idle()
        assertEquals(R.id.filingPlausiSubFragment, navController.currentDestination?.id)
        val validations = FilingPlausiSubFragmentArgs.fromBundle(navController.currentBackStackEntry!!.arguments!!).validations
        assertEquals(listOf(FilingPlausiType.ERROR, FilingPlausiType.ERROR), validations.map { it.type })
    }

    private fun idle() {
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Records where the screen navigates to, in place of the fragments the graph names. */
    @Navigator.Name("fragment")
    class Recorder : Navigator<NavDestination>() {
        override fun createDestination() = NavDestination(this)
    }

    /** The application as Hilt's generated one answers the fragment's question about its context. */
    class App : Application(), GeneratedComponentManager<Any> {
        override fun generatedComponent(): Any = object : GeneratedComponent, FragmentGetContextFix.FragmentGetContextFixEntryPoint {
            override fun getDisableFragmentGetContextFix(): Set<Boolean> = emptySet()
        }
    }

    /** The activity the screen lives in, with the Hilt component that injects it. */
    class Host : AppCompatActivity(), GeneratedComponentManager<Any> {
        lateinit var component: Component

        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(R.style.AppTheme)
            super.onCreate(savedInstanceState)
        }

        override fun generatedComponent(): Any = component
    }

    /** Hilt's components for the screen, joined by hand from the app's classes over the stand-in backend. */
    class Component(private val login: LoginBackend) :
        GeneratedComponent,
        FragmentComponentManager.FragmentComponentBuilderEntryPoint,
        FragmentComponentBuilder,
        FragmentComponent,
        FilingPlausiFragment_GeneratedInjector,
        DefaultViewModelFactories.FragmentEntryPoint,
        ViewModelComponentBuilder,
        ViewModelComponent,
        HiltViewModelFactory.ViewModelFactoriesEntryPoint {

        private val app = RuntimeEnvironment.getApplication()
        private val state = TaxDeclarationStateRepository()
        private val years = TaxYearProvider(state)
        private val preferences = CommonSharedPreferences(app)
        private val settings = CommonSettingsRepository(preferences)
        private val on4u = On4uService(login.retrofit)
        private val purchaseManager = PurchaseManager(on4u, years)

        override fun fragmentComponentBuilder() = this
        override fun fragment(fragment: Fragment) = this
        override fun build() = this
        override fun savedStateHandle(handle: SavedStateHandle) = this
        override fun viewModelLifecycle(lifecycle: ViewModelLifecycle) = this

        override fun injectFilingPlausiFragment(fragment: FilingPlausiFragment) {
            fragment.toolbarRepository = ToolbarRepository()
            fragment.buhlBuildConfig = BuhlBuildConfig(app)
            fragment.commonSettingsRepository = settings
            fragment.viewModelFactory = object : FilingPlausiViewModel.Factory {
                override fun create(comingFrom: FilingPlausiFragmentComingFrom) = viewModel(comingFrom)
            }
        }

        private fun viewModel(comingFrom: FilingPlausiFragmentComingFrom): FilingPlausiViewModel {
            val url = "http://127.0.0.1:${login.backend.port()}/"
            val clientSession = ClientSessionHandler(ClientServerSettings(url))
            val filing = FilingModule()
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

        override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory =
            DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(mapOf(PurchaseViewModel::class.java to false), this)

        override fun getHiltViewModelMap(): Map<Class<*>, Provider<ViewModel>> = mapOf(
            PurchaseViewModel::class.java to Provider {
                login.join(
                    PurchaseViewModel(
                        years, purchaseManager, MembershipService(login.retrofit, years), BuhlWebShopRepository(on4u),
                        login.dispatchers, login.sessionHandler,
                    ),
                )
            },
        )

        override fun getHiltViewModelAssistedMap(): Map<Class<*>, Any> = emptyMap()
    }
}
