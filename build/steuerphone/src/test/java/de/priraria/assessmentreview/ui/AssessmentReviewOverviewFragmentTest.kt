package de.priraria.assessmentreview.ui

import androidx.lifecycle.ViewModel
import core.BuhlBuildConfig
import de.priraria.assessmentreview.viewmodel.AssessmentReviewOverviewViewModel
import de.priraria.steuerphone.R
import javax.inject.Provider
import kotlinx.coroutines.runBlocking
import loginrepository.LoginBackend
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import qh.TaxDeclarationPdfProvider
import qh.TaxYearProvider
import sessiondata.SessionDataService
import taxdeclaration.TaxDeclarationStateRepository
import testing.HiltApp
import testing.HiltHost
import testing.ScreenComponent
import testing.composeClick
import testing.composeTexts
import testing.recordingNavController
import testing.waitFor
import toolbar.ToolbarRepository
import we.AssessmentReviewRepository

/** The assessment review's overview: the tax office's values against the return's, a line's tap opens its detail. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HiltApp::class)
class AssessmentReviewOverviewFragmentTest {

    @get:Rule
    val login = LoginBackend()

    @Test
    fun theDifferingLineIsShownAndItsTapOpensTheDetail() {
        val app = RuntimeEnvironment.getApplication()
        val years = TaxYearProvider(TaxDeclarationStateRepository())
        val component = object : ScreenComponent(), AssessmentReviewOverviewFragment_GeneratedInjector {
            override val viewModels: Map<Class<*>, Provider<ViewModel>> = mapOf(
                AssessmentReviewOverviewViewModel::class.java to Provider {
                    val pdfs = TaxDeclarationPdfProvider(SessionDataService(login.retrofit, years), years, app)
                    login.join(AssessmentReviewOverviewViewModel(login.dispatchers, login.sessionHandler, AssessmentReviewRepository(login.retrofit), years, pdfs))
                },
            )

            override fun injectAssessmentReviewOverviewFragment(fragment: AssessmentReviewOverviewFragment) {
                fragment.toolbarRepository = ToolbarRepository()
                fragment.buhlBuildConfig = BuhlBuildConfig(app)
            }
        }
        // a first review opens the backend's session; the tax office assessed less wages than the return says
        runBlocking { AssessmentReviewRepository(login.retrofit).start(years.year(), false) }
        val session = login.backend.sessions.values.single()
        session.answers().putAll(mapOf("OB_BRUTTO" to "42000", "OB_LOHNSTEUER" to "6000"))
        session.assessment.putAll(mapOf("OB_BRUTTO" to "41000", "OB_LOHNSTEUER" to "6000"))
        val host = Robolectric.buildActivity(HiltHost::class.java).setup().get()
        val fragment = AssessmentReviewOverviewFragment().apply { arguments = AssessmentReviewOverviewArgs(false).toBundle() }
        host.show(fragment, component)
        val navController = fragment.requireView().recordingNavController()
        val screen = fragment.requireView()

        waitFor(screen) { "Bruttoarbeitslohn" in screen.composeTexts() }
        val texts = screen.composeTexts()
        assertEquals(listOf("Bruttoarbeitslohn", "41.000,00 €", "42.000,00 €", "-1.000,00 €"), texts.subList(texts.indexOf("Bruttoarbeitslohn"), texts.indexOf("Bruttoarbeitslohn") + 4))

        screen.composeClick("Bruttoarbeitslohn")
        waitFor(screen) { navController.currentDestination?.id == R.id.assessmentReviewDetailFragment }
        assertEquals("OB_BRUTTO", navController.currentBackStackEntry!!.arguments!!.getString("assessmentId"))
    }
}
