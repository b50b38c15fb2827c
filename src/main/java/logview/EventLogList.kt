/*
 * Lists event log entries in a lazy column, formatting each timestamp as 24-hour time in the
 * device's default time zone.
 */
package logview

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import eventlog.EventLogEntry
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The logged events, one row each: time, name and parameters. */
@Composable
fun EventLogList(entries: List<EventLogEntry>) = LazyColumn(Modifier.fillMaxWidth()) {
    items(entries) { entry ->
        Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
            // A new formatter is made for each row every time it composes. For example, 0 ms shown
            // in UTC reads 00:00:00, followed by two spaces and the name.
            Text(SimpleDateFormat("HH:mm:ss", Locale.GERMANY).format(Date(entry.timeMillis)) + "  " + entry.name, fontWeight = FontWeight.Bold)
            // An empty parameter string adds no second line.
            if (entry.parameters.isNotEmpty()) Text(entry.parameters)
        }
        HorizontalDivider()
    }
}
