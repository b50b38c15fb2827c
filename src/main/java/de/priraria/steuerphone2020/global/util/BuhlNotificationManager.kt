/*
 * Posts a single text notification whose tap can open a web link. sendNotification gets the
 * optional PendingIntent from getPendingIntent, registers the notification channel on Android O
 * and later, builds the notification with NotificationCompat and hands it to the system
 * NotificationManager. Older versions get the same channel id string and ignore it.
 */
package de.priraria.steuerphone2020.global.util

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.global.network.model.PushAction

class BuhlNotificationManager() {

    fun sendNotification(
        context: Context,
        title: String,
        text: String,
        action: PushAction?,
        url: String? = null
    ) {
        val pendingIntent = getPendingIntent(context, action, url)
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // The channel only has to be registered on Android O and later
        val channelId =
            Build.VERSION.SDK_INT.takeIf { it >= Build.VERSION_CODES.O }
                ?.let {
                    val name = "Steuerphone Channel"
                    val importance = NotificationManager.IMPORTANCE_DEFAULT
                    val channel = NotificationChannel(
                        "steuerphone_channel_id",
                        name,
                        importance
                    )
                    notificationManager.createNotificationChannel(channel)
                    channel.id
                }
                ?: "steuerphone_channel_id"

        val notification: Notification = NotificationCompat.Builder(context, channelId)
            .setContentTitle(title)
            .setContentText(text)
            .setSmallIcon(R.drawable.logo_steuerphone_white)
            .setChannelId(channelId)
            .build()
        // With no pending intent the notification has no tap action; the intent is set on the
        // already built Notification.
        pendingIntent?.let {
            notification.contentIntent = it
        }
        // The fixed id means a new notification replaces one from an earlier call that is still
        // shown, instead of stacking.
        notificationManager.notify(1001, notification)
    }

    /**
     * Yields null unless the action is OPEN_BROWSER and a url is given, so every other action
     * gives no tap target.
     */
    private fun getPendingIntent(context: Context, action: PushAction?, url: String?) =
        action?.let {
            when (it) {
                PushAction.OPEN_BROWSER -> {
                    url?.let {
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        intent.data = Uri.parse(url)
                        PendingIntent.getActivity(context, 0, intent, 0)
                    }
                }
                else -> null
            }
        }


}
