/*
 * Shows the detail screen of one assessment review line and checks its amounts, its explanation,
 * its read mark and the navigation from its link. The repository is started once to create the
 * backend session. The session's declared and assessed values are then seeded, and the repository
 * is started again to load them. A hand-built component fills the fragment's toolbar, build config
 * and view model factory, and the test reads the composed texts and a recording nav controller.
 */
package de.priraria.assessmentreview.ui

import callbacks.ActivityCallbacks
import core.BuhlBuildConfig
import de.priraria.steuerphone.R
import kotlinx.coroutines.runBlocking
import loginrepository.LoginBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import qh.TaxYearProvider
import reviewdetail.AssessmentReviewDetailFragmentArgs
import reviewviewmodel.AssessmentReviewViewModel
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

/** A line's detail: its amounts and why they differ; it is marked read; its one form dialog opens from the links. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HiltApp::class)
class AssessmentReviewDetailFragmentTest {

    @get:Rule
    val login = LoginBackend()

    @Test
    fun theLineIsExplainedAndItsDialogOpens() {
        val app = RuntimeEnvironment.getApplication()
        val years = TaxYearProvider(TaxDeclarationStateRepository())
        val reviews = AssessmentReviewRepository(login.retrofit)
        // the tax office assessed less wages than the return says
        runBlocking { reviews.start(years.year(), false) }
        // The first start must have created exactly one session; single() fails on none or
        // several.
        val session = login.backend.sessions.values.single()
        // Declared wages of 42000 go into the answers, and assessed wages of 41000 into the
        // assessment.
        session.answers().putAll(mapOf("OB_BRUTTO" to "42000"))
        session.assessment.putAll(mapOf("OB_BRUTTO" to "41000"))
        // The second start reloads the review with the seeded values.
        runBlocking { reviews.start(years.year(), false) }
        // Acts as the fragment's generated injector and sets each injected field itself.
        val component = object : ScreenComponent(), AssessmentReviewDetailFragment_GeneratedInjector {
            override fun injectAssessmentReviewDetailFragment(fragment: AssessmentReviewDetailFragment) {
                fragment.toolbarRepository = ToolbarRepository()
                fragment.buhlBuildConfig = BuhlBuildConfig(app)
                // Every view model the fragment asks for uses the repository and year provider
                // above, so it sees the seeded review.
                fragment.viewModelFactory = object : AssessmentReviewViewModel.Factory {
                    override fun create(assessmentId: String, callbacks: ActivityCallbacks) =
                        login.join(AssessmentReviewViewModel(assessmentId, callbacks, reviews, years, login.dispatchers, login.sessionHandler))
                }
            }
        }
        val host = Robolectric.buildActivity(HiltHost::class.java).setup().get()
        // The argument OB_BRUTTO picks the line to explain.
        val fragment = AssessmentReviewDetailFragment().apply { arguments = AssessmentReviewDetailFragmentArgs("OB_BRUTTO").toBundle() }
        host.show(fragment, component)
        // Taken from the view before any click, so later navigation can be read from it.
        val navController = fragment.requireView().recordingNavController()
        val screen = fragment.requireView()

        waitFor(screen) { "Bruttoarbeitslohn" in screen.composeTexts() }
        val texts = screen.composeTexts()
        // Assessed 41000 minus declared 42000 gives -1000, shown in German format as "-1.000,00
        // €"; the sentence names both amounts.
        assertTrue(texts.toString(), texts.containsAll(listOf("41.000,00 €", "42.000,00 €", "-1.000,00 €", "Das Finanzamt setzt 41.000,00 € an, die Erklärung 42.000,00 €.")))
        // Opening the detail alone marks the line as read.
        assertEquals(listOf("OB_BRUTTO"), reviews.getReadItems().value)

        screen.composeClick("Links")
        // The link leads to the form dialog destination, with the NSA path as its dialogPath.
        waitFor(screen) { navController.currentDestination?.id == R.id.dialogInputFragment }
        assertEquals("AA[M]\\NSA0000\\NSA0001", navController.currentBackStackEntry!!.arguments!!.getString("dialogPath"))
    }
}
