/*
 * Checks what AppStartUpUseCase.execute returns for a tax year while the test changes the login
 * backend's configuration between calls. All steps run in order against one shared backend, and
 * each change stays in place for the calls after it: the notice is set while 2023 is still
 * blocked, and the session timeout is added on top of the notice.
 */
package startup

import de.priraria.core.network.api.modules.config.AppFeatureConfigServicePhone
import errors.HttpException
import kotlinx.coroutines.runBlocking
import loginrepository.LoginBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pf.RetryableServiceError
import qh.TaxYearProvider
import remoteconfig.AppConfigService
import remoteconfig.RemoteConfigRepository
import si.ClusterDownException
import taxdeclaration.TaxDeclarationStateRepository

/** The start-up check against the server's configuration: a year open, one with a notice, one blocked; an ended session is the server's 419. */
@RunWith(RobolectricTestRunner::class)
class AppStartUpUseCaseTest {

    private val login = LoginBackend()
    private val useCase = AppStartUpUseCase(
        RemoteConfigRepository(
            login.retrofit.create(AppFeatureConfigServicePhone::class.java),
            login.retrofit.create(AppConfigService::class.java),
        ),
        TaxYearProvider(TaxDeclarationStateRepository()),
        login.dispatchers,
    )

    @After
    fun stop() = login.backend.stop()

    @Test
    fun aBlockedYearStopsTheStartANoticeLetsTheUserGoOn() = runBlocking {
        assertNull(useCase.execute(2024))

        // Only 2023 is blocked, so the later calls for 2024 are not stopped by this entry.
        login.backend.config.blockedYears.add(2023)
        assertTrue(useCase.execute(2023) is RetryableServiceError)

        login.backend.config.startupInfo = "Wartung am Sonntag"
        assertEquals(ClusterDownException("Wartung am Sonntag"), useCase.execute(2024))

        // A negative idle time ends the session at once, and the call then returns the server's
        // 419 even though the notice set above is still there.
        login.backend.sessionIdleMillis = -1
        assertEquals(419, (useCase.execute(2024) as HttpException).code)
    }
}
