package de.priraria.scanner.camera.views

import android.content.Context
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import de.priraria.scanner.camera.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * BuhlSnackbar wraps a Snackbar with delayed showing, auto-dismiss and messages that must not be dismissed.
 *
 * @param context The context in which the Snackbar will be displayed.
 * @param parentView The parent view to which the Snackbar will be attached
 */
class BuhlSnackbar(val context: Context, private val parentView: View, private val nonDismissibleMessages: List<String>) {

    private var snackbarMessage: String = "" // The message displayed in the Snackbar.
    private var showJob: Job? = null
    internal var snackbar: Snackbar? = createSnackbar()
    private var lastTimeShown: Long = 0

    private fun createSnackbar(): Snackbar {
        // LENGTH_INDEFINITE keeps it up until dismiss() is called, which is why displayTime is
        // handled manually.
        val snackbar = Snackbar.make(parentView, "", Snackbar.LENGTH_INDEFINITE)
        val backgroundDrawable = ContextCompat.getDrawable(context, R.drawable.bsc_snackbar_rounded)
        snackbar.view.background = backgroundDrawable
        val textView = snackbar.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        textView?.maxLines = 5

        return snackbar
    }

    /**
     * Remaining time of the 3 s minimum display; e.g. shown 1200 ms ago gives 1800, shown 3500 ms
     * ago gives 0. After reset lastTimeShown is 0, so the elapsed time is huge and this returns 0.
     */
    private fun getLeftoverShownTime(): Long {
        val maxTimeShown = 3L * 1000L // Maximum time the snackbar should be shown
        val timeSinceLastShow = System.currentTimeMillis() - lastTimeShown
        val stillShown = maxTimeShown - timeSinceLastShow
        return if (stillShown <= 0) 0 else stillShown
    }

    private fun reset() {
        snackbarMessage = ""
        lastTimeShown = 0
    }

    internal fun updateLastTimeShown() {
        lastTimeShown = System.currentTimeMillis()
    }

    /**
     * Dismisses the Snackbar.
     */
    fun dismiss() {
        showJob?.cancel()
        snackbar?.dismiss()
        reset()
    }

    /**
     * Dismisses the Snackbar if it is currently visible.
     *
     * @return True if the Snackbar was dismissed, false otherwise.
     */
    suspend fun dismissOnlyIfShown(message: String?): Boolean {
        if (snackbar?.isShown == true) {
            // A null message dismisses anything shown. Otherwise it dismisses when the message is
            // the one currently set or is not in nonDismissibleMessages. A different,
            // non-dismissible message leaves the snackbar up.
            if (message == null || (snackbarMessage == message || !nonDismissibleMessages.contains(message))) {
                showJob?.cancel()
                // Keeps the current message visible for at least 3 s after it was shown before it
                // is removed.
                delay(getLeftoverShownTime())
                snackbar?.dismiss()
                reset()
                return true
            }
        }
        return false
    }

    /**
     * Resets the Snackbar by dismissing it and setting the snackbar property to null.
     */
    fun resetSnackbar() {
        dismiss()
        snackbar = null
    }

    fun setSnackbar() {
        if (snackbar == null) {
            snackbar = createSnackbar()
        }
    }

    /**
     * Sets the text for the Snackbar and displays it with optional delay and auto-dismiss duration.
     *
     * @param message The message to be displayed in the Snackbar.
     * @param delay The delay before showing the Snackbar (optional, defaults to 0).
     * @param displayTime The duration for which the Snackbar should be displayed (optional, defaults to null).
     * @param afterDismiss Called after the Snackbar was dismissed automatically (optional, defaults to null).
     */
    suspend fun setTextAndShow(
        message: String,
        delay: Long = 0,
        displayTime: Long? = null,
        afterDismiss: (() -> Unit)? = null
    ) {
        withContext(Dispatchers.Default) {
            // Any pending show is cancelled before the new one is scheduled, also when the same
            // message is repeated.
            if (showJob?.isActive == true) {
                showJob?.cancel()
            }
            snackbarMessage = message
            // snackbarMessage is already updated here, so after resetSnackbar the new message is
            // recorded even though nothing is shown.
            val currentSnackbar = snackbar ?: return@withContext
            if (currentSnackbar.isShown) {
                delay(getLeftoverShownTime())
            }
            // The text is changed on the main thread because it updates the view.
            withContext(Dispatchers.Main) {
                snackbar?.setText(message)
            }
            // This job is a child of the withContext scope, so setTextAndShow does not return
            // until the delay, the show and any auto-dismiss have finished.
            showJob = launch {
                delay(delay)
                snackbar?.show()
                updateLastTimeShown()
                // Auto-dismiss after displayTime if provided
                when (displayTime) {
                    null -> {}
                    else -> {
                        delay(displayTime)
                        // dismiss() cancels showJob, which is this coroutine. afterDismiss still
                        // runs because no suspension point follows.
                        dismiss()
                        afterDismiss?.invoke()
                    }
                }
            }
        }
    }

    /**
     * Shows the Snackbar with the specified message if the snackbarMessage property is empty.
     *
     * @param message The message to be displayed in the Snackbar.
     * @param delay The delay before showing the Snackbar (optional, defaults to 0).
     * @param displayTime The duration for which the Snackbar should be displayed (optional, defaults to null).
     */
    suspend fun showSnackbarIfTextIsEmpty(
        message: String,
        delay: Long = 0,
        displayTime: Long? = null
    ) {
        withContext(Dispatchers.Default) {
            // An empty message means nothing is set, either initially or after reset().
            if (snackbarMessage.isEmpty()) {
                setTextAndShow(message, delay, displayTime)
            }
        }
    }

    companion object {

        /**
         * Creates a camera mode Snackbar with the specified message.
         *
         * @param context The context in which the Snackbar will be displayed.
         * @param message The message to be displayed in the Snackbar.
         * @param parentView The parent view to which the Snackbar will be attached.
         * @return The newly created camera mode Snackbar.
         */
        fun createCameraModeSnackbar(context: Context, message: String, parentView: View): Snackbar {
            val spannable = SpannableString(message).apply {
                // Colours characters from index 22 to the end. The message must be at least 22
                // characters long, otherwise setSpan throws.
                setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(context, R.color.bsc_key_color)),
                    22, message.length, 0 // index of where exactly to apply new color | TODO: check for different text sizes if needed
                )
            }

            val snackbar = Snackbar.make(parentView, spannable, Snackbar.LENGTH_LONG)
            (snackbar.view.layoutParams as FrameLayout.LayoutParams).apply {
                gravity = Gravity.CENTER
                width = ViewGroup.LayoutParams.WRAP_CONTENT
                // The params are reassigned so the new gravity and width take effect.
                snackbar.view.layoutParams = this
            }

            val textView = snackbar.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
            textView?.textAlignment = View.TEXT_ALIGNMENT_CENTER

            val backgroundDrawable =
                ContextCompat.getDrawable(context, R.drawable.bsc_snackbar_round)
            snackbar.view.background = backgroundDrawable

            return snackbar
        }
    }
}
