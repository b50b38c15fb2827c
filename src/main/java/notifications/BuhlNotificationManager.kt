/*
 * Posts a push or reminder notification on one channel and makes a tap on it open the app's launch
 * activity. show creates the channel, builds the notification and asks tapIntent for its content
 * intent. For a push notification with both an action and a url, tapIntent puts the url in the
 * intent's data and the action in an extra, for the launched activity to act on.
 */
package notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.app.NotificationCompat
import de.priraria.steuerphone.global.network.model.BuhlNotification
import javax.inject.Inject
import resources.Drawables

/**
 * Shows a push or reminder notification. A tap opens the app's launcher, which handles the push
 * action with its url (open in the browser or in the app's web view).
 */
class BuhlNotificationManager @Inject constructor() {

    fun show(context: Context, notification: BuhlNotification) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Runs on every show; creating a channel whose id already exists does not add a second
        // channel.
        manager.createNotificationChannel(
            NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT)
        )
        val built = NotificationCompat.Builder(context, CHANNEL_ID)
            .setContentTitle(notification.title)
            .setContentText(notification.text)
            .setSmallIcon(Drawables.notificationIcon)
            .setAutoCancel(true)
            .setContentIntent(tapIntent(context, notification))
            .build()
        // One id: a new notification replaces the one shown.
        manager.notify(NOTIFICATION_ID, built)
    }

    private fun tapIntent(context: Context, notification: BuhlNotification): PendingIntent? {
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return null
        // A push notification needs both the action and the url here; one missing either, or a
        // reminder, opens the launch activity with neither.
        if (notification is BuhlNotification.PushNotification && notification.action != null && notification.url != null) {
            launch.data = Uri.parse(notification.url)
            launch.putExtra(PUSH_ACTION, notification.action)
        }
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Request code 0 with FLAG_UPDATE_CURRENT means every tap intent reuses one PendingIntent,
        // so the newest notification's url and action replace the earlier ones.
        return PendingIntent.getActivity(
            context, 0, launch, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    private companion object {
        const val CHANNEL_ID = "steuerphone_channel_id"
        const val CHANNEL_NAME = "Steuerphone Channel"
        const val NOTIFICATION_ID = 1001
        const val PUSH_ACTION = "PUSH_ACTION"
    }
}
