package extensions

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.view.View
import logging.AppLogger

/** Clicks closer together than this count as one. */
private const val DEBOUNCE_MILLIS = 500L

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

fun View.visible() = show()

fun View.gone() = hide()

fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.setClickListener(action: (View) -> Unit) = setOnClickListener(action)

fun View.setClickListener(listener: View.OnClickListener) = setOnClickListener(listener)

/** A click listener that takes one click of a quick series (a double tap opens one screen). */
fun View.setDebouncedClickListener(action: (View) -> Unit) {
    var last = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (now - last >= DEBOUNCE_MILLIS) {
            last = now
            action(it)
        }
    }
}

fun View.onDebouncedClick(action: (View) -> Unit) = setDebouncedClickListener(action)

/** Opens [url] in the browser (or the app that takes it). */
fun Context.openUrl(url: String) = openLink(url)

/** Opens [link] in the app that takes it; [newTask] starts it as a task of its own. */
fun Context.openLink(link: String, newTask: Boolean = false) {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
    if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    try {
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        AppLogger.warn("no app opens $link", e)
    }
}

/** Whether the view shows (else it is gone). */
var View.visible: Boolean
    get() = visibility == View.VISIBLE
    @JvmName("visibleValue") set(value) = setVisible(value)
