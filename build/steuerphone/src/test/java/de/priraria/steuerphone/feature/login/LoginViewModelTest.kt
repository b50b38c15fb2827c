/*
 * Builds a LoginViewModel with a WorkManager made for this test's application and checks that a
 * push token handed to it after a login ends up on the user's backend account. The login goes
 * through the rule's repository before the sync. The test then polls the backend account until its
 * push token matches, and fails after five seconds.
 */
package de.priraria.steuerphone.feature.login

import android.os.Looper
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import avv.AvvContractService
import banking.SteuerBoxBankingRepository
import core.BuhlBuildConfig
import feedback.FeedbackRepository
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import loginrepository.LoginBackend
import on4u.On4uService
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import preferences.CommonSharedPreferences
import push.PushService
import qh.TaxYearProvider
import quicklogin.QuickLoginRepository
import settings.CommonSettingsRepository
import taxdeclaration.TaxDeclarationStateRepository

/** After a login the device's push token is registered for the user at the backend (once per token). */
@RunWith(RobolectricTestRunner::class)
class LoginViewModelTest {

    @get:Rule
    val login = LoginBackend()

    @Test
    fun theLoggedInUsersPushTokenReachesTheBackend() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        // a fresh WorkManager for this test's application (another test may have made one)
        WorkManagerImpl.setDelegate(Configuration.Builder().build().let { WorkManagerImpl(context, it, WorkManagerTaskExecutor(it.taskExecutor)) })
        val common = CommonSharedPreferences(context)
        val taxYears = TaxYearProvider(TaxDeclarationStateRepository())
        val viewModel = login.join(
            LoginViewModel(
                taxYears, BuhlBuildConfig(context), common, CommonSettingsRepository(common), FeedbackRepository(common),
                AvvContractService(), On4uService(login.retrofit), SteuerBoxBankingRepository(), login.preferences,
                PushService(login.retrofit, taxYears), WorkManager.getInstance(context), QuickLoginRepository(context),
                login.dispatchers, login.sessionHandler,
            ),
        )
        // The last argument is false here, as for the other plain password accounts in these
        // tests.
        login.backend.addAccount("emil@mail.example", "Geheim-123", false)
        login.repository.login("emil@mail.example", "Geheim-123", null, null)

        // Called with the user already logged in, so the token can be sent for that account.
        viewModel.syncTokenIfNecessary("push-1")
        // withTimeout throws after 5000 ms if the token never arrives, which fails the test.
        withTimeout(5000) {
            while (login.backend.account("emil@mail.example").pushToken != "push-1") {
                // Checks again every 20 ms.
                delay(20)
                // delay does not run queued main-looper messages, so each round runs them here;
                // work that the sync posted to the main thread would otherwise never run.
                shadowOf(Looper.getMainLooper()).idle()
            }
        }
    }
}
