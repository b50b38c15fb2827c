package utils

import java.util.Calendar
import java.util.Date

/** Sets a calendar to a day, a month (1 to 12) and a year, keeping its time of day. */
object DateBuilder {

    fun withDate(calendar: Calendar, day: Int, month: Int, year: Int): Date {
        calendar.set(year, month - 1, day)
        return calendar.time
    }
}
