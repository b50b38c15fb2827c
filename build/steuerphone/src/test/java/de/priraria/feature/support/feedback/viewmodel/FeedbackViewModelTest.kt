/*
 * Drives the feedback service and view model with shared preferences and remote config over the
 * login backend's retrofit client. Logins are counted in the feedback repository, and the service
 * offers feedback only from the fourth login on. The view model's popup takes that offer, and
 * closing the popup records an ignore for the current tax year. The waits poll the view model's
 * result while idling the main looper.
 */
package de.priraria.feature.support.feedback.viewmodel

import android.os.Looper
import de.priraria.steuerphone.global.network.NetworkModule
import feedback.FeedbackRepository
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import loginrepository.LoginBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import preferences.CommonSharedPreferences
import qh.TaxYearProvider
import remoteconfig.AppConfigServiceModule
import remoteconfig.RemoteConfigRepository
import rl.FeedbackService
import taxdeclaration.TaxDeclarationStateRepository

/** The feedback popup: offered after four logins, once at a time; closing it counts for the tax year. */
@RunWith(RobolectricTestRunner::class)
class FeedbackViewModelTest {

    @get:Rule
    val login = LoginBackend()

    @Test
    fun thePopupComesAfterFourLoginsAndClosingItIsCounted() = runBlocking {
        // The preferences hold the login count, the shown flag and the ignore counts that the
        // assertions read.
        val repository = FeedbackRepository(CommonSharedPreferences(RuntimeEnvironment.getApplication()))
        val years = TaxYearProvider(TaxDeclarationStateRepository())
        val remoteConfig = RemoteConfigRepository(NetworkModule.featureConfigService(login.retrofit), AppConfigServiceModule.appConfigService(login.retrofit))
        val service = FeedbackService(repository, remoteConfig, years)
        val viewModel = login.join(FeedbackViewModel(service, login.dispatchers, login.sessionHandler))

        repeat(3) { repository.registerLogin() }
        // Three logins are one too few, so no feedback is offered yet.
        assertNull(service.fetchFeedback())

        repository.registerLogin()
        viewModel.showFeedbackPopup()
        // The popup's result is posted through the main looper, so the test polls it and idles the
        // looper until it is set or 5 s pass.
        withTimeout(5000) { while (viewModel.feedbackResult.value == null) idle() }
        // While the popup holds the feedback, the service offers none again.
        assertNull(service.fetchFeedback())

        viewModel.onFeedbackPopupClosed()
        assertFalse(repository.isFeedbackShown)
        // Closing the popup without answering counts as one ignore for the provider's current tax
        // year.
        assertEquals(1, repository.getIgnoredCount(years.getTaxYear()))
    }

    /**
     * One polling step: wait 20 ms, then run whatever has been posted to the main looper.
     */
    private suspend fun idle() {
        delay(20)
        shadowOf(Looper.getMainLooper()).idle()
    }
}
