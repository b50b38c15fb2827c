package dates

import java.util.Calendar
import java.util.Date

/** Whether the date is today or a later day. */
fun Date.isCurrentOrFuture(): Boolean {
    val today = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }
    return !before(today.time)
}
