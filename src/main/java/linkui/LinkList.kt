package linkui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import de.priraria.core.network.api.modules.shared.entities.Link

/** The links below a help text, one a line, each showing its text; a tap hands the link to [onLinkClicked]. */
@Composable
fun LinkList(links: List<Link>, onLinkClicked: (Link) -> Unit) = Column {
    links.forEach { link ->
        Text(
            text = link.textToDisplay,
            color = MaterialTheme.colorScheme.primary,
            modifier = Modifier.fillMaxWidth().clickable { onLinkClicked(link) }.padding(vertical = 8.dp),
        )
    }
}
