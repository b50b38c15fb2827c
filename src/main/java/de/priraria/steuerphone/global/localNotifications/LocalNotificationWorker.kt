/*
 * Background work that shows one assessment notification, taking its title and message from two
 * string arrays by the "dayOffset" input. If the secure preferences already hold a
 * sent-notification value, the work ends with failure and shows nothing. Otherwise it shows the
 * notification through BuhlNotificationManager and returns success. All of this runs on the
 * dispatcher that CoroutineDispatchers supplies.
 */
package de.priraria.steuerphone.global.localNotifications

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import de.priraria.steuerphone.global.network.model.BuhlNotification
import qh.CoroutineDispatchers
import kotlinx.coroutines.withContext
import notifications.BuhlNotificationManager
import preferences.SecureSharedPreferences
import resources.R

class LocalNotificationWorker(
    private val context: Context,
    private val workerParams: WorkerParameters,
    private val buhlNotificationManager: BuhlNotificationManager,
    private val dispatchers: CoroutineDispatchers,
    private val sharedPreferences: SecureSharedPreferences,
) : CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result = withContext(dispatchers.getDispatcher()) {

        // Any non-null stored value stops the work, whatever that value is.
        if (sharedPreferences.getNotificationSent() != null) {
            return@withContext Result.failure()
        }

        // Without a "dayOffset" input the offset is 0. With three titles, an offset of 5 also
        // falls back to index 0.
        val dayOffset = inputData.getInt("dayOffset", 0)

        val titles = context.resources.getStringArray(R.array.assessment_titles)
        val messages = context.resources.getStringArray(R.array.assessment_messages)

        // Out-of-range offsets fall back to the first entry
        val title = if (dayOffset in titles.indices) titles[dayOffset] else titles[0]
        val message = if (dayOffset in messages.indices) messages[dayOffset] else messages[0]

        buhlNotificationManager.show(
            applicationContext,
            BuhlNotification.AssessmentNotification(title, message, null)
        )

        return@withContext Result.success()
    }
}
