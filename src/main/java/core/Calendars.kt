package core

import java.util.Calendar

/** The calendar at the start of the given day ([month] counted from 0, as Calendar does). */
fun calendarOf(year: Int, month: Int, day: Int): Calendar =
    Calendar.getInstance().apply {
        clear()
        set(year, month, day)
    }
