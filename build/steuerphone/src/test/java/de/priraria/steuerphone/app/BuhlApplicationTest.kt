/*
 * Checks two things the Robolectric-created BuhlApplication sets up when it starts. Its
 * WorkManager configuration uses a HiltWorkerFactory. A push published on the shared messaging hub
 * while no screen is shown becomes a system notification.
 */
package de.priraria.steuerphone.app

import android.app.Notification
import android.app.NotificationManager
import androidx.hilt.work.HiltWorkerFactory
import de.priraria.core.network.api.modules.sessionData.entities.PushAction
import de.priraria.steuerphone.global.network.model.BuhlNotification
import messaging.MessagingHubProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The app's start: its Hilt graph sets up its parts, and WorkManager gets its workers from the Hilt worker factory. */
@RunWith(RobolectricTestRunner::class)
class BuhlApplicationTest {

    @Test
    fun theStartGivesWorkManagerTheHiltWorkerFactory() {
        val app = RuntimeEnvironment.getApplication() as BuhlApplication
        assertTrue(app.workManagerConfiguration.workerFactory is HiltWorkerFactory)
    }

    @Test
    fun aPushWhileNoScreenIsShownComesAsANotification() {
        val app = RuntimeEnvironment.getApplication() as BuhlApplication
        MessagingHubProvider.notificationHub().publish(
            BuhlNotification.PushNotification("Neu", "Dein Bescheid ist da", "https://x.example/a", PushAction.OPEN_BROWSER)
        )
        // Runs the work posted to the main looper, so the published push is handled before the
        // notification manager is queried.
        ShadowLooper.idleMainLooper()

        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        // Exactly one notification is expected, and only its text extra is compared.
        assertEquals(listOf("Dein Bescheid ist da"), shown.map { it.extras.getCharSequence(Notification.EXTRA_TEXT)?.toString() })
    }
}
