package formatting

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Dates as the app shows them (dd.MM.yyyy).
 */
object DateFormatter {
    fun format(date: Date): String = SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY).format(date)
}
