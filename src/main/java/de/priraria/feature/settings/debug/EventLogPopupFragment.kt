/*
 * Shows a popup dialog that lists event log entries live, newest first, and wires its Clear button
 * to empty the logger when one is injected. When the view is created it also posts a persistent
 * high-priority notification whose tap sends a deep-link intent to the main activity of the
 * current build flavor. On Android 13 and later it first asks for notification permission and
 * posts only after a grant returns under request code 1. Without a logger the content is a
 * placeholder text.
 */
package de.priraria.feature.settings.debug

import de.priraria.steuerphone.ui.PopupDialogFragment
import android.Manifest
import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.compose.material3.Text
import theme.setAppContent
import dagger.hilt.android.AndroidEntryPoint
import eventlog.EventLogEntry
import eventlog.EventLogger
import java.util.Optional
import javax.inject.Inject
import logview.EventLogList
import popup.PopupDataBuilder
import resources.Drawables
import core.BuhlBuildConfig
import de.priraria.steuerphone.ui.PopupData
import theme.DialogTheme

@AndroidEntryPoint(PopupDialogFragment::class)
class EventLogPopupFragment : Hilt_EventLogPopupFragment() {

    companion object {
        /**
         * Supplies the popup configuration under the "data" argument key: a cancelable dialog
         * titled "Event Log" with Ok as the positive and Clear as the negative button.
         */
        fun newInstance(): EventLogPopupFragment {
            val fragment = EventLogPopupFragment()
            fragment.arguments = bundleOf(
                "data" to PopupDataBuilder()
                    .title("Event Log")
                    .cancelable(true)
                    .positiveButton("Ok")
                    .negativeButton("Clear")
                    .build()
            )
            return fragment
        }
    }

    /**
     * Wrapped in Optional so an empty value can be injected; empty means the placeholder text is
     * shown and Clear gets no action.
     */
    @Inject
    lateinit var optionalEventLogger: Optional<EventLogger>

    @Inject
    lateinit var buhlBuildConfig: BuhlBuildConfig

    /**
     * Turns an empty Optional into null so callers can use Kotlin null checks.
     */
    private fun unwrapEventLogger(): EventLogger? {
        return optionalEventLogger.orElse(null)
    }

    @SuppressLint("MissingPermission")
    private fun showEventLogNotification(context: Context) {
        val notificationManager = NotificationManagerCompat.from(context)
        val channel = NotificationChannel(
            "event_log_channel",
            "Event Log Console",
            NotificationManager.IMPORTANCE_HIGH
        )
        channel.description = "Erlaubt schnellen Zugriff auf das Event Log"
        notificationManager.createNotificationChannel(channel)

        val deepLinkIntent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("appOpenEventLog://")
        )
        // Naming the class explicitly sends the intent to the flavor's own MainActivity instead of
        // leaving it to resolve by the custom scheme alone.
        val activityClass =
            if (buhlBuildConfig.isSteuerscan) "de.priraria.steuerscan.app.ui.MainActivity" else "de.priraria.steuerphone.global.view.MainActivity"
        deepLinkIntent.setClassName(context, activityClass)
        // These flags bring an existing activity instance forward rather than stacking a new one
        // on each tap.
        deepLinkIntent.addFlags(
            Intent.FLAG_ACTIVITY_SINGLE_TOP or
                    Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        )
        val pendingIntent = PendingIntent.getActivity(
            requireContext(),
            0,
            deepLinkIntent,
            PendingIntent.FLAG_IMMUTABLE
        )
        // Auto-cancel is off, so the notification stays after being tapped.
        val builder = NotificationCompat.Builder(requireContext(), "event_log_channel")
            .setSmallIcon(Drawables.notificationIcon)
            .setContentTitle("Event Log Console")
            .setContentText("Öffne Event Log (nur wenn eingeloggt)")
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentIntent(pendingIntent)
            .setAutoCancel(false)

        // The fixed id 1 makes each call replace the earlier notification instead of adding
        // another.
        notificationManager.notify(1, builder.build())
    }

    override fun inflateContent(data: PopupData) {
        val context = requireContext()
        val composeView = ComposeView(context).apply {
            setAppContent {
                val eventLogger = unwrapEventLogger()
                if (eventLogger == null) {
                    Text(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(DialogTheme.contentPadding),
                        text = "Only available in debuggable builds",
                    )
                } else {
                    // remember keeps the list across recompositions; the effect below restarts
                    // collection only if the logger instance changes.
                    val items = remember { mutableStateOf(emptyList<EventLogEntry>()) }
                    LaunchedEffect(eventLogger) {
                        // Each emitted entry is prepended, so after entries A then B arrive the
                        // list is [B, A]; each emission builds a new list, which is what triggers
                        // recomposition.
                        eventLogger.events().collect {
                            // newest entries first
                            items.value = listOf(it) + items.value
                        }
                    }
                    EventLogList(items.value)
                }
            }
        }
        // The Compose view goes into the container provided by the popup base class, which is made
        // visible only after content is added.
        popupContentContainer.addView(composeView)
        popupContentContainer.visibility = View.VISIBLE
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Request code 1 matches the request in onViewCreated; an empty result (e.g. an
        // interrupted request) gives null from getOrNull and nothing is posted.
        if (requestCode == 1) {
            if (grantResults.getOrNull(0) == PackageManager.PERMISSION_GRANTED) {
                // context is null if the fragment was detached before the result arrived, in which
                // case no notification is posted.
                context?.let { ctx ->
                    showEventLogNotification(ctx)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view binder dismisses the dialog it is handed.
        val context = view.context
        (this as PopupDialogFragment).setViewBinder { dlg, _, _ ->
            dlg?.dismiss()
        }

        // The Clear action is registered only when a logger exists.
        unwrapEventLogger()?.let { eventLogger ->
            val clickHandler: (() -> Unit) = {
                eventLogger.clear()
            }
            (this as PopupDialogFragment).setNegativeAction(clickHandler)
        }

        // Below Android 13 notifications need no runtime permission, so the notification is posted
        // straight away; this check runs on every view creation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), 1)
        } else {
            showEventLogNotification(context)
        }
    }
}
