package messaging

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import de.priraria.steuerphone.global.network.model.BuhlNotification

/**
 * Hands what the push service receives (the notifications and the device's push token) to the
 * parts of the app that observe it.
 */
object MessagingHubProvider {
    private val notificationHub = Hub<BuhlNotification>()
    private val tokenHub = Hub<String>()

    fun notificationHub(): Hub<BuhlNotification> = notificationHub

    fun tokenHub(): Hub<String> = tokenHub

    fun notifications(): LiveData<BuhlNotification> = notificationHub.values

    fun pushTokens(): LiveData<String> = tokenHub.values

    /** One kind of message: published from any thread, observed on the main thread. */
    class Hub<T : Any> {
        private val live = MutableLiveData<T>()
        private val mainHandler = Handler(Looper.getMainLooper())
        val values: LiveData<T> = live

        fun publish(value: T) {
            mainHandler.post { live.value = value }
        }
    }
}
