/*
 * Renders the post box as a lazily composed column with one row per message, each showing its
 * title, optional description, optional receive date, and two text buttons. The composable keeps
 * no state of its own. Every tap only hands the tapped message to one of the three callbacks, so a
 * row's bold title and button label change only once the caller passes in messages with a new
 * status.
 */
package dq

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import de.priraria.core.network.api.modules.sessionData.entities.InfoSystemData
import de.priraria.core.network.api.modules.sessionData.entities.InfoSystemStatus
import de.priraria.steuerphone.R

/**
 * The post box's messages, newest as given first: an unread one in bold; a tap opens it, its two actions delete it
 * or mark it read/unread.
 */
@Composable
fun PostBoxList(
    items: List<InfoSystemData>,
    onItemClick: (InfoSystemData) -> Unit,
    onDelete: (InfoSystemData) -> Unit,
    onToggleRead: (InfoSystemData) -> Unit,
) {
    // The test tag lets UI tests find this list.
    LazyColumn(Modifier.testTag("postBoxList")) {
        // No key is given, so Compose tracks the rows by their position in the list.
        items(items) { item ->
            Row(
                Modifier.fillMaxWidth().clickable { onItemClick(item) }.padding(16.dp, 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Column(Modifier.weight(1f)) {
                    // Only the Unread status counts as unread; any other status is drawn in normal
                    // weight.
                    val unread = item.status == InfoSystemStatus.Unread
                    Text(item.title.orEmpty(), fontWeight = if (unread) FontWeight.Bold else FontWeight.Normal)
                    // A missing description or receive date leaves out its line entirely, so row
                    // heights differ; the date is shown as the given text.
                    item.description?.let { Text(it) }
                    item.pushReceiveDate?.let { Text(it) }
                }
                // The label names the change a tap asks for: an unread message offers "mark read",
                // any other status "mark unread".
                TextButton(onClick = { onToggleRead(item) }) {
                    Text(
                        stringResource(
                            if (item.status == InfoSystemStatus.Unread) R.string.post_box_mark_read else R.string.post_box_mark_unread
                        )
                    )
                }
                // Both buttons take their own taps, so tapping one does not also call onItemClick.
                TextButton(onClick = { onDelete(item) }) { Text(stringResource(R.string.post_box_delete)) }
            }
            // A divider follows every row, the last one included.
            HorizontalDivider()
        }
    }
}
