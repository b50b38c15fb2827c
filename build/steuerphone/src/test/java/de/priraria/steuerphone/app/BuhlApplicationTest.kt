package de.priraria.steuerphone.app

import androidx.hilt.work.HiltWorkerFactory
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The app's start: its Hilt graph sets up its parts, and WorkManager gets its workers from the Hilt worker factory. */
@RunWith(RobolectricTestRunner::class)
class BuhlApplicationTest {

    @Test
    fun theStartGivesWorkManagerTheHiltWorkerFactory() {
        val app = RuntimeEnvironment.getApplication() as BuhlApplication
        assertTrue(app.workManagerConfiguration.workerFactory is HiltWorkerFactory)
    }
}
