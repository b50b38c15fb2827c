/*
 * Receives Firebase Cloud Messaging payloads, turns their data map into a notification variant and
 * publishes it on a hub. Refreshed tokens go to a separate hub. An open-assessment action yields
 * an assessment notification, and any other action yields a push notification. A push notification
 * with a non-blank url is also added as an unread entry to a JSON list kept in shared preferences.
 */
package de.priraria.steuerphone.global.network.firebase

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import de.priraria.core.network.api.modules.sessionData.entities.IconType
import de.priraria.core.network.api.modules.sessionData.entities.InfoSystemData
import de.priraria.core.network.api.modules.sessionData.entities.InfoSystemStatus
import de.priraria.core.network.api.modules.sessionData.entities.PostBoxType
import de.priraria.core.network.api.modules.sessionData.entities.PushAction
import de.priraria.steuerphone.global.network.model.BuhlNotification
import json.GsonProvider
import logging.AppLogger
import messaging.MessagingHubProvider
import formatting.DateFormatter
import preferences.CommonSharedPreferences
import java.util.Date

class BuhlFirebaseMessagingService : FirebaseMessagingService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val notification = buildNotification(remoteMessage.data)
        MessagingHubProvider.notificationHub().publish(notification)

        (notification as? BuhlNotification.PushNotification)?.also(
            ::storePushNotification
        )
    }

    override fun onNewToken(token: String) {
        MessagingHubProvider.tokenHub().publish(token)
    }


    private fun buildNotification(data: Map<String, String>): BuhlNotification {
        // A missing key turns into the text "null" here, because toString on a null value returns
        // "null"; title and text are read the same way.
        val action = PushAction.getEnumByValue(data["action"].toString())
        val title = data["title"].toString()
        val text = data["alert"].toString()
        // takeIf only removes the literal text "null"; a missing key already gives null.
        val url: String? = data["url"].takeIf { it != "null" }
        val hash: String? = data["hash"].takeIf { it != "null" }

        return when (action) {
            PushAction.OPEN_ASSESSMENT -> BuhlNotification.AssessmentNotification(
                title = title,
                text = text,
                hash = hash
            )
            else -> BuhlNotification.PushNotification(
                title = title,
                text = text,
                url = url,
                action = action
            )
        }
    }

    private fun storePushNotification(data: BuhlNotification.PushNotification) {
        if (data.url.isNullOrBlank()) return // Only notifications carrying a url are stored
        val store = CommonSharedPreferences(this@BuhlFirebaseMessagingService)
        // Gson needs these type tokens so that the list's element type is kept at runtime.
        val readType = object : TypeToken<MutableList<InfoSystemData>>() {}.type
        val writeType = object : TypeToken<List<InfoSystemData>>() {}.type
        // An empty stored string makes Gson return null, and malformed JSON is logged and also
        // treated as null, so in both cases the list starts empty.
        val notifications = try {
            GsonProvider.gson.fromJson<MutableList<InfoSystemData>?>(
                store.getString("KEY_PUSH_NOTIFICATIONS", ""),
                readType
            )
        } catch (e: JsonSyntaxException) {
            AppLogger.e(e)
            null
        } ?: mutableListOf()
        // The id joins the current date text, which has second resolution, with the data-class
        // hash, so equal content received in different seconds gets different ids.
        val notificationId = "push_${Date()}_${data.hashCode()}"
        // An entry with the same id is skipped, which can only happen for equal content within the
        // same second.
        if (notifications.any { it.name == notificationId }) return
        val update = notifications + InfoSystemData(
            name = notificationId,
            title = data.title,
            description = data.text,
            status = InfoSystemStatus.Unread,
            icon = IconType(),
            type = PostBoxType.Notification,
            pushAction = data.action,
            pushUrl = data.url,
            pushReceiveDate = DateFormatter.format(Date())
        )

        // The full list is written back under the same key and replaces the earlier JSON.
        val updateJson = GsonProvider.gson.toJson(update, writeType)
        store.putString("KEY_PUSH_NOTIFICATIONS", updateJson)
    }
}
