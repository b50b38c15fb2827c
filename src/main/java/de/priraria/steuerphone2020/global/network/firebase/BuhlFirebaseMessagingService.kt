/*
 * Receives Firebase Cloud Messaging callbacks and hands their results to the shared LiveData
 * holders in FireBaseTokenListener. A new registration token is posted to onNewToken. An incoming
 * message's data map becomes a PushNotification, which is set on _pushService from the main
 * thread. Observers read both values through the listener's read-only LiveData views.
 */
package de.priraria.steuerphone2020.global.network.firebase

import android.os.Handler
import android.os.Looper
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import de.priraria.steuerphone2020.global.network.model.PushAction
import de.priraria.steuerphone2020.global.network.model.PushNotification
import de.priraria.steuerphone2020.global.util.BuhlNotificationManager
import timber.log.Timber

/**
 * This class receives a registration token for push notification service (fcm) and handles message
 * events.
 */
class BuhlFirebaseMessagingService : FirebaseMessagingService() {

    // Receives newly generated registrationToken
    override fun onNewToken(token: String) {
        // postValue works from any thread; if several tokens are posted before the main thread
        // handles them, observers see only the last one.
        FireBaseTokenListener.onNewToken.postValue(token)
    }

    /**
     * Observers of pushServiceLiveData get the parsed message, each one on the main thread, also
     * when several arrive before it runs.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val notification = parseRemoteMessage(remoteMessage.data)
        // setValue must run on the main thread, so each message gets its own posted runnable;
        // postValue would keep only the newest of messages posted close together.
        Handler(Looper.getMainLooper()).post { FireBaseTokenListener._pushService.value = notification }
    }

    private fun parseRemoteMessage(data: Map<String, String>): PushNotification {
        // A missing key gives the text "null" here, because toString on a null value returns that
        // word rather than an empty string.
        val title = data["title"].toString()
        val msg = data["alert"].toString()
        val action = data["action"].toString()
        val url = data["url"].toString()
        return PushNotification(
            title,
            msg,
            url,
            PushAction.getEnumByValue(action)
        )
    }

//_________________________tests only__________________________________________
private fun testNotificationAppInForeground() {
    Handler(Looper.getMainLooper()).postDelayed({
        FireBaseTokenListener._pushService.postValue(parseRemoteMessage(getMapTestData()))
        Timber.e("Test started")
    }, 5000)
}

private fun testNotificationAppInBackground() {
    Handler(Looper.getMainLooper()).postDelayed({
        BuhlNotificationManager().sendNotification(this, "title", "App in Background", PushAction.OPEN_BROWSER, "http://www.taxapp.example")
        Timber.e("Test started")
    }, 5000)
}

    private fun getMapTestData(): Map<String, String> {
        return mapOf(
            "title" to "some title",
            "alert" to "notification text",
            "url" to "http://www.taxapp.example",
            "action" to "open-browser")
    }
}
