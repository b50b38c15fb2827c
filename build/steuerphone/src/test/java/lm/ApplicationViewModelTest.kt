/*
 * Checks when ApplicationViewModel enqueues the session keep-alive work. A pause with no saved
 * declaration enqueues nothing, a pause after saveState enqueues one job under the keep-alive tag,
 * and a resume cancels that job. keepAlive() looks the work up by that tag and blocks on get() to
 * read the states.
 */
package lm

import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import taxdeclaration.TaxDeclarationStateRepository

@RunWith(RobolectricTestRunner::class)
class ApplicationViewModelTest {

    @Test
    fun anOpenDeclarationsSessionIsKeptAliveOnlyWhileTheAppIsAway() {
        val app = RuntimeEnvironment.getApplication()
        // a fresh WorkManager for this test's application (another test may have made one)
        WorkManagerImpl.setDelegate(Configuration.Builder().build().let { WorkManagerImpl(app, it, WorkManagerTaskExecutor(it.taskExecutor)) })
        val state = TaxDeclarationStateRepository()
        val viewModel = ApplicationViewModel(app, state)
        fun keepAlive() = WorkManager.getInstance(app).getWorkInfosByTag("SESSION_KEEP_ALIVE_TAG").get().map { it.state }

        viewModel.onActivityPaused()
        assertEquals(emptyList<WorkInfo.State>(), keepAlive())

        // Saving a declaration here gives the repository an open declaration, after which the next
        // pause does enqueue the work.
        state.saveState("d1", null, 2024)
        viewModel.onActivityPaused()
        assertEquals(listOf(WorkInfo.State.ENQUEUED), keepAlive())

        viewModel.onActivityResumed()
        assertEquals(listOf(WorkInfo.State.CANCELLED), keepAlive())
    }
}
