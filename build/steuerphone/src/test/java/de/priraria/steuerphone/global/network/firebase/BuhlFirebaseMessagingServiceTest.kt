/*
 * Feeds RemoteMessage data maps to a service started by Robolectric. It then checks what the
 * process-wide MessagingHubProvider notification holder and the shared preferences receive. Each
 * test idles the main looper before it reads, so any work posted during delivery has run.
 */
package de.priraria.steuerphone.global.network.firebase

import org.robolectric.RuntimeEnvironment
import com.google.firebase.messaging.RemoteMessage
import de.priraria.steuerphone.global.network.model.BuhlNotification
import messaging.MessagingHubProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import preferences.CommonSharedPreferences

/** A push message is handed to the app and, when it carries a url, kept for the post box. */
@RunWith(RobolectricTestRunner::class)
class BuhlFirebaseMessagingServiceTest {
    @Test
    fun aPushWithUrlIsPublishedAndStored() {
        val service = Robolectric.setupService(BuhlFirebaseMessagingService::class.java)
        // The data carries an action, a title, an alert and a url; the url is what marks the push
        // for the post box.
        val message = RemoteMessage(mapOf("action" to "open-browser", "title" to "Neu", "alert" to "Bescheid da", "url" to "https://x.example/a"))
        service.onMessageReceived(message)
        ShadowLooper.idleMainLooper()

        val published = MessagingHubProvider.notifications().value as BuhlNotification.PushNotification
        assertEquals("https://x.example/a", published.url)
        val stored = CommonSharedPreferences(RuntimeEnvironment.getApplication())
            .getString("KEY_PUSH_NOTIFICATIONS", "")!!
        // The stored text is matched by substrings, with the alert kept as description and the url
        // as pushUrl, so field order does not matter.
        assertTrue(stored.contains("\"pushUrl\":\"https://x.example/a\"") && stored.contains("\"description\":\"Bescheid da\""))
    }

    @Test
    fun twoPushesArrivingTogetherBothReachTheApp() {
        val service = Robolectric.setupService(BuhlFirebaseMessagingService::class.java)
        val seen = mutableListOf<String?>()
        MessagingHubProvider.notifications().observeForever { seen += (it as? BuhlNotification.PushNotification)?.url }
        // Drops any value the observer received on registration, which may be left over from an
        // earlier delivery, since the holder is process-wide.
        seen.clear()
        service.onMessageReceived(RemoteMessage(mapOf("action" to "open-browser", "title" to "Neu", "alert" to "Bescheid da", "url" to "https://x.example/a")))
        service.onMessageReceived(RemoteMessage(mapOf("action" to "open-browser", "title" to "Neu", "alert" to "Erinnerung", "url" to "https://x.example/b")))
        ShadowLooper.idleMainLooper()

        // Both pushes arrive before the looper is idled, and both urls must be observed in order,
        // not only the later one.
        assertEquals(listOf("https://x.example/a", "https://x.example/b"), seen)
    }
}
