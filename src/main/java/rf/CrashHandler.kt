package rf

import android.content.Context
import preferences.CommonSharedPreferences

/**
 * Notes that the app crashed (the login screen shows a popup about it on the next start), then
 * hands the crash on to the handler that was installed before.
 */
class CrashHandler(
    private val context: Context,
    private val previous: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler(),
) : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        CommonSharedPreferences(context).putBoolean(HAS_APP_CRASHED, true)
        previous?.uncaughtException(thread, throwable)
    }

    companion object {
        const val HAS_APP_CRASHED = "HAS_APP_CRASHED"
    }
}
