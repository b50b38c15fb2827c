/*
 * Shows the related-dialogs screen for one review line with two dialog links and checks which tap
 * navigates. The component supplies the view model through a Provider map and injects the toolbar
 * and build config. The first link's path is one the editor does not have, so tapping it must
 * leave the nav controller where it started. The second link is the NSA path and must reach
 * dialogInputFragment with that path as its argument. idle and waitFor advance real time and the
 * main looper together, polling for up to five seconds.
 */
package de.priraria.assessmentreview.ui

import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModel
import common.AssessmentReviewRelatedDialogsFragmentArgs
import core.BuhlBuildConfig
import de.priraria.assessmentreview.viewmodel.AssessmentReviewRelatedDialogsViewModel
import de.priraria.core.network.api.modules.filing.entities.AssessmentReviewDialogLink
import de.priraria.steuerphone.R
import java.time.Duration
import javax.inject.Provider
import kotlinx.coroutines.runBlocking
import loginrepository.LoginBackend
import navigation.NavigationService
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import qh.TaxYearProvider
import taxdeclaration.TaxDeclarationStateRepository
import testing.HiltApp
import testing.HiltHost
import testing.ScreenComponent
import testing.composeClick
import testing.composeTexts
import testing.recordingNavController
import toolbar.ToolbarRepository
import ve.AssessmentReviewNavigator
import we.AssessmentReviewRepository

/** The form dialogs an objection leads to: a tapped one that the editor has opens; one it lacks does not. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HiltApp::class)
class AssessmentReviewRelatedDialogsFragmentTest {

    @get:Rule
    val login = LoginBackend()

    @Test
    fun aDialogTheEditorHasOpens() {
        val app = RuntimeEnvironment.getApplication()
        val years = TaxYearProvider(TaxDeclarationStateRepository())
        val reviews = AssessmentReviewRepository(login.retrofit)
        // The review is started before any view model exists.
        runBlocking { reviews.start(years.year(), false) }
        val component = object : ScreenComponent(), AssessmentReviewRelatedDialogsFragment_GeneratedInjector {
            // Keyed by the view model class; every Provider call builds a fresh view model with a
            // fresh NavigationService.
            override val viewModels: Map<Class<*>, Provider<ViewModel>> = mapOf(
                AssessmentReviewRelatedDialogsViewModel::class.java to Provider {
                    // the view model and its navigator share the view model's navigation, as Hilt hands them one
                    val navigation = NavigationService()
                    login.join(AssessmentReviewRelatedDialogsViewModel(reviews, years, AssessmentReviewNavigator(navigation), login.dispatchers, login.sessionHandler))
                        .apply { navigationService = navigation }
                },
            )

            override fun injectAssessmentReviewRelatedDialogsFragment(fragment: AssessmentReviewRelatedDialogsFragment) {
                fragment.toolbarRepository = ToolbarRepository()
                fragment.buhlBuildConfig = BuhlBuildConfig(app)
            }
        }
        // "Nirgends" carries the XYZ path and the other link the NSA path; both name OB_BRUTTO.
        val links = arrayOf(
            AssessmentReviewDialogLink("AA[M]\\XYZ0000\\XYZ0001", "Nirgends", "OB_BRUTTO"),
            AssessmentReviewDialogLink("AA[M]\\NSA0000\\NSA0001", "Einkünfte aus nichtselbständiger Arbeit", "OB_BRUTTO"),
        )
        val host = Robolectric.buildActivity(HiltHost::class.java).setup().get()
        // The title and the links travel in the safe-args bundle.
        val fragment = AssessmentReviewRelatedDialogsFragment().apply {
            arguments = AssessmentReviewRelatedDialogsFragmentArgs("Bruttoarbeitslohn", links).toBundle()
        }
        host.show(fragment, component)
        val navController = fragment.requireView().recordingNavController()
        val screen = fragment.requireView()
        // Recorded before any tap, to prove later that the first tap left the destination
        // unchanged.
        val start = navController.currentDestination?.id

        waitFor(screen) { "Nirgends" in screen.composeTexts() }
        screen.composeClick("Nirgends")
        // There is no condition to wait for when nothing should happen, so it idles 20 times,
        // about 20 × (10 ms sleep + 20 ms of looper time), before checking.
        repeat(20) { idle() }
        assertEquals(start, navController.currentDestination?.id)

        screen.composeClick("Einkünfte aus nichtselbständiger Arbeit")
        waitFor(screen) { navController.currentDestination?.id == R.id.dialogInputFragment }
        assertEquals("AA[M]\\NSA0000\\NSA0001", navController.currentBackStackEntry!!.arguments!!.getString("dialogPath"))
    }

    /**
     * Sleeps 10 ms of real time so work off the main thread can go on, then runs the main looper
     * 20 ms forward.
     */
    private fun idle() {
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    }

    private fun waitFor(screen: View, condition: () -> Boolean) {
        // The deadline is five seconds of wall clock from the call.
        val deadline = System.currentTimeMillis() + 5000
        while (!condition()) {
            // The deadline is checked only while the condition is false, so a condition met late
            // still passes; past the deadline it throws IllegalStateException listing the texts
            // shown.
            check(System.currentTimeMillis() < deadline) { "not shown in time: ${screen.composeTexts()}" }
            idle()
        }
    }
}
