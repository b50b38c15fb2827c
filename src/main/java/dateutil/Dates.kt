package dateutil

import utils.PathUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** A strict (non-lenient) German date format for the pattern. */
fun dateFormatOf(pattern: String): SimpleDateFormat =
    SimpleDateFormat(pattern, Locale.GERMAN).apply { isLenient = false }

/** True when the text is not a whole date of the pattern (wrong length, day or month). */
fun String.isInvalidDate(pattern: String, format: SimpleDateFormat): Boolean {
    if (length != pattern.length) return true
    return try {
        format.parse(this) == null
    } catch (e: ParseException) {
        true
    }
}

/** A server date (dd.MM.yyyy); null when it is no date. */
fun PathUtils.parseDate(text: String): Date? = try {
    dateFormatOf("dd.MM.yyyy").parse(text)
} catch (e: ParseException) {
    null
}

/** A server value as the control shows it: the text "null" is no value. */
fun PathUtils.normalizeValue(value: String): String = if (value == "null") "" else value
